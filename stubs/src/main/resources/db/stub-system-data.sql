-- Seed of the stand-in system tables: group 1 > company c1 > departments d1, d2; users admin, user1..user3; positions; roles r-cashier, r-payment; dictionaries; bill-number rules; provinces.

INSERT IGNORE INTO BASE_ORGANIZE (ID, PARENT_ID, CATEGORY, ENCODE, FULL_NAME, SHORT_NAME, MANAGER_ID, ORGANIZE_ID, ORGANIZE_ID_TREE, SORT_CODE, ENABLED_MARK, DELETE_MARK, CREATOR_TIME) VALUES
('1', '-1', 'company', 'GROUP', '示例集团', '集团', 'admin', '1', '1', 0, 1, 0, '2024-01-01 00:00:00'),
('c1', '1', 'company', 'C1', '示例科技有限公司', '示例科技', 'admin', 'c1', '1,c1', 1, 1, 0, '2024-01-01 00:00:00'),
('d1', 'c1', 'department', 'D1', '财务部', '财务部', 'admin', 'c1', '1,c1,d1', 2, 1, 0, '2024-01-01 00:00:00'),
('d2', 'c1', 'department', 'D2', '市场部', '市场部', 'user2', 'c1', '1,c1,d2', 3, 1, 0, '2024-01-01 00:00:00');

INSERT IGNORE INTO BASE_USER (ID, ACCOUNT, REAL_NAME, CODE, ORGANIZE_ID, MANAGER_ID, IS_ADMINISTRATOR, ENABLED_MARK, DELETE_MARK) VALUES
('admin', 'admin', '管理员', 'E0001', 'd1', NULL, 1, 1, 0),
('user1', 'user1', '张三', 'E0002', 'd2', 'user2', 0, 1, 0),
('user2', 'user2', '李四', 'E0003', 'd2', 'admin', 0, 1, 0),
('user3', 'user3', '王五', 'E0004', 'd1', 'admin', 0, 1, 0);

INSERT IGNORE INTO BASE_POSITION (ID, ENCODE, FULL_NAME, ORGANIZE_ID) VALUES
('p-admin', 'P01', '财务总监', 'd1'),
('p-staff', 'P02', '市场专员', 'd2'),
('p-manager', 'P03', '市场部经理', 'd2'),
('p-cashier', 'P04', '出纳', 'd1');

INSERT IGNORE INTO BASE_USER_RELATION (ID, USER_ID, OBJECT_TYPE, OBJECT_ID) VALUES
('ur1', 'admin', 'Position', 'p-admin'),
('ur2', 'user1', 'Position', 'p-staff'),
('ur3', 'user2', 'Position', 'p-manager'),
('ur4', 'user3', 'Position', 'p-cashier'),
('ur5', 'user3', 'Role', 'r-cashier'),
('ur6', 'admin', 'Role', 'r-payment');

INSERT IGNORE INTO BASE_DICTIONARY (ID, TYPE_CODE, ENCODE, FULL_NAME, SORT_CODE) VALUES
('rs10', 'EcsRecordStatus', '10', '草稿', 1),
('rs20', 'EcsRecordStatus', '20', '审批中', 2),
('rs30', 'EcsRecordStatus', '30', '待收票', 3),
('rs35', 'EcsRecordStatus', '35', '待制单', 4),
('rs40', 'EcsRecordStatus', '40', '待付款', 5),
('rs45', 'EcsRecordStatus', '45', '付款中', 6),
('rs50', 'EcsRecordStatus', '50', '已付款', 7),
('ct1', 'cardType', '1', '借记卡', 1),
('ct2', 'cardType', '2', '信用卡', 2),
('as0', 'ApplyState', '0', '暂存', 1),
('as1', 'ApplyState', '1', '待审核', 2),
('as2', 'ApplyState', '2', '已完成', 3),
('as-1', 'ApplyState', '-1', '撤销', 4),
('as-2', 'ApplyState', '-2', '审核不通过', 5),
('tt1', 'taxTypes', '1', '增值税', 1),
('tt2', 'taxTypes', '2', '企业所得税', 2),
('tt3', 'taxTypes', '3', '个人所得税', 3),
('tt4', 'taxTypes', '4', '印花税', 4),
('ec1', 'ecsCompany', 'c1', '示例科技有限公司', 1),
('bc1', 'budgetCompany', 'c1', '示例科技有限公司', 1);

INSERT IGNORE INTO BASE_BILL_RULE (ID, ENCODE, FULL_NAME, PREFIX, DATE_FORMAT, DIGIT, THIS_NUMBER) VALUES
('br1', 'ecsReimb', '报销单', 'BX', 'yyyyMMdd', 4, 0),
('br2', 'ecsReimbBak', '报销单暂存', 'B-BX', 'yyyyMMdd', 4, 0),
('br3', 'ecsAdvance', '借款单', 'JK', 'yyyyMMdd', 4, 0),
('br4', 'ecsAdvanceBak', '借款单暂存', 'B-JK', 'yyyyMMdd', 4, 0),
('br5', 'PaymentCategories', '付款单', 'FK', 'yyyyMMdd', 4, 0),
('br6', 'budgetApply', '预算调整', 'YSTZ', 'yyyyMMdd', 4, 0);

INSERT IGNORE INTO BASE_PROVINCE (ID, PARENT_ID, ENCODE, FULL_NAME, CITY_LEVEL, SORT_CODE, ENABLED_MARK, DELETE_MARK) VALUES
('110000', '-1', '110000', '北京市', 1, 1, 1, 0),
('110100', '110000', '110100', '北京市辖区', 1, 2, 1, 0),
('310000', '-1', '310000', '上海市', 1, 3, 1, 0),
('310100', '310000', '310100', '上海市辖区', 1, 4, 1, 0),
('440000', '-1', '440000', '广东省', 2, 5, 1, 0),
('440100', '440000', '440100', '广州市', 1, 6, 1, 0),
('440300', '440000', '440300', '深圳市', 1, 7, 1, 0),
('440600', '440000', '440600', '佛山市', 2, 8, 1, 0),
('440604', '440600', '440604', '禅城区', 2, 9, 1, 0);
