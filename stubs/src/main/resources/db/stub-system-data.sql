-- Seed of the stand-in system tables: group 1 > company c1 > departments d1, d2; users admin, user1..user3; positions; roles r-cashier, r-payment; dictionaries; bill-number rules; provinces.

INSERT IGNORE INTO BASE_ORGANIZE (ID, PARENT_ID, CATEGORY, ENCODE, FULL_NAME, SHORT_NAME, MANAGER_ID, ORGANIZE_ID, ORGANIZE_ID_TREE, SORT_CODE, ENABLED_MARK, DELETE_MARK, CREATOR_TIME) VALUES
('1', '-1', 'company', 'GROUP', '示例集团', '集团', 'admin', '1', '1', 0, 1, 0, '2024-01-01 00:00:00'),
('c1', '1', 'company', 'C1', '示例科技有限公司', '示例科技', 'admin', 'c1', '1,c1', 1, 1, 0, '2024-01-01 00:00:00'),
('d1', 'c1', 'department', 'D1', '财务部', '财务部', 'admin', 'c1', '1,c1,d1', 2, 1, 0, '2024-01-01 00:00:00'),
('d2', 'c1', 'department', 'D2', '市场部', '市场部', 'user2', 'c1', '1,c1,d2', 3, 1, 0, '2024-01-01 00:00:00');

INSERT IGNORE INTO BASE_USER (ID, REAL_NAME, CODE, ORGANIZE_ID, MANAGER_ID, IS_ADMINISTRATOR) VALUES
('admin', '管理员', 'E0001', 'd1', NULL, 1),
('user1', '张三', 'E0002', 'd2', 'user2', 0),
('user2', '李四', 'E0003', 'd2', 'admin', 0),
('user3', '王五', 'E0004', 'd1', 'admin', 0);

INSERT IGNORE INTO BASE_POSITION (ID, FULL_NAME) VALUES
('p-admin', '财务总监'),
('p-staff', '市场专员'),
('p-manager', '市场部经理'),
('p-cashier', '出纳');

INSERT IGNORE INTO BASE_USER_RELATION (ID, USER_ID, OBJECT_TYPE, OBJECT_ID) VALUES
('ur1', 'admin', 'Position', 'p-admin'),
('ur2', 'user1', 'Position', 'p-staff'),
('ur3', 'user2', 'Position', 'p-manager'),
('ur4', 'user3', 'Position', 'p-cashier'),
('ur5', 'user3', 'Role', 'r-cashier'),
('ur6', 'admin', 'Role', 'r-payment');

INSERT IGNORE INTO BASE_DICTIONARY (ID, TYPE_CODE, ENCODE, FULL_NAME) VALUES
('rs10', 'EcsRecordStatus', '10', '草稿'),
('rs20', 'EcsRecordStatus', '20', '审批中'),
('rs30', 'EcsRecordStatus', '30', '待收票'),
('rs35', 'EcsRecordStatus', '35', '待制单'),
('rs40', 'EcsRecordStatus', '40', '待付款'),
('rs45', 'EcsRecordStatus', '45', '付款中'),
('rs50', 'EcsRecordStatus', '50', '已付款'),
('ct1', 'cardType', '1', '借记卡'),
('ct2', 'cardType', '2', '信用卡'),
('as0', 'ApplyState', '0', '暂存'),
('as1', 'ApplyState', '1', '待审核'),
('as2', 'ApplyState', '2', '已完成'),
('as-1', 'ApplyState', '-1', '撤销'),
('as-2', 'ApplyState', '-2', '审核不通过'),
('tt1', 'taxTypes', '1', '增值税'),
('tt2', 'taxTypes', '2', '企业所得税'),
('tt3', 'taxTypes', '3', '个人所得税'),
('tt4', 'taxTypes', '4', '印花税'),
('ec1', 'ecsCompany', 'c1', '示例科技有限公司'),
('bc1', 'budgetCompany', 'c1', '示例科技有限公司');

INSERT IGNORE INTO BASE_BILL_RULE (ID, ENCODE, PREFIX, DATE_FORMAT, DIGIT, THIS_NUMBER) VALUES
('br1', 'ecsReimb', 'BX', 'yyyyMMdd', 4, 0),
('br2', 'ecsReimbBak', 'B-BX', 'yyyyMMdd', 4, 0),
('br3', 'ecsAdvance', 'JK', 'yyyyMMdd', 4, 0),
('br4', 'ecsAdvanceBak', 'B-JK', 'yyyyMMdd', 4, 0),
('br5', 'PaymentCategories', 'FK', 'yyyyMMdd', 4, 0),
('br6', 'budgetApply', 'YSTZ', 'yyyyMMdd', 4, 0);

INSERT IGNORE INTO BASE_PROVINCE (ID, PARENT_ID, FULL_NAME, CITY_LEVEL, SORT_CODE, DELETE_MARK) VALUES
('110000', '-1', '北京市', 1, 1, 0),
('110100', '110000', '北京市辖区', 1, 2, 0),
('440000', '-1', '广东省', 2, 5, 0),
('440300', '440000', '深圳市', 1, 7, 0),
('440600', '440000', '佛山市', 2, 8, 0),
('440604', '440600', '禅城区', 2, 9, 0);
