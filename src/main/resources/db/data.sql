-- Rows the jobs need. Run at start after schema.sql; each insert is idempotent (INSERT IGNORE).

-- == master data ==
INSERT IGNORE INTO ECS_CONFIG (ID, COMPANY_ID, CATEGORY, NAME, KEY_NAME, RULE_KEY, KEY_VALUE, DESCRIPTION) VALUES
('cfg-voucher', '1', 'system', '自动制单', 'voucher', NULL, '0', '1: 审批通过后自动推送凭证'),
('cfg-pre-handle-image', '1', 'system', '图片预处理', 'preHandleImage', NULL, '0', '1: 识别前预处理图片'),
('cfg-holiday-names-c1', 'c1', 'holiday', '假别', 'holidayNames', 'mix', '["年假","探亲假"]', '单位假别(JSON数组)'),
('cfg-report-time-days-c1', 'c1', 'invoice', '报销时限', 'reportTimeDays', NULL, '45', '开票后可报销天数'),
('cfg-rare-word-c1', 'c1', 'invoice', '生僻字', 'rareWord', NULL, '[]', '乘车人姓名生僻字规则(JSON数组)');

-- == budget ==

-- == invoices ==
INSERT IGNORE INTO ECS_INVOICE_RULE (ID, RULE_NAME, RULE_DESC, RULE_STRATEGY, COMPANY_ID, ENABLE_MARK, CUSTOMIZABLE, RULE_TYPE) VALUES
('rule-01', '检查发票抬头一致性', '发票抬头和税号须与报销单位一致', 'InvoiceTitleStrategy', '0', 1, 0, '0'),
('rule-02', '跨年报销的检查', '开票年份早于今年：开启时拒绝，关闭时提示', 'CrossYearValidationStrategy', '0', 0, 0, '0'),
('rule-03', '检查发票是否重复', '发票号码已关联有效单据时拒绝', 'DuplicateInvoiceStrategy', '0', 1, 0, '0'),
('rule-04', '存在发票专用章校验', '识别不到发票章时拒绝', 'ExistInvoiceSealValidateStrategy', '0', 0, 0, '0'),
('rule-05', '开票时间不能早于出差开始时间', '交通费：开票日期早于出差开始日期超过天数时拒绝', 'InvoiceDateBeforeTravelDateStrategy', '0', 1, 0, '0'),
('rule-06', '招待费报销发票总金额', '招待费：同日同销方发票合计超限时提示上传水单', 'ReceiveAllInvoiceAmountStrategy', '0', 1, 1, '0'),
('rule-07', '招待费报销单个发票金额', '招待费：单张发票超限时提示上传水单', 'ReceiveTotalAmountStrategy', '0', 1, 1, '0'),
('rule-08', '报销人和乘车人是否一致', '交通费：乘车人须为报销人', 'ReimbUserValidateStrategy', '0', 1, 0, '0'),
('rule-09', '检查申报时间', '开票后超过报销时限：开启时拒绝，关闭时提示', 'ReportTimeStrategy', '0', 0, 1, '0'),
('rule-10', '交通类型发票校验单个行程', '交通发票含多个行程时提示', 'SingleJourneyStrategy', '0', 1, 0, '0'),
('rule-11', '检查是否乘坐的一等座', '座位超标时标记人工审核', 'FirstClassSeatStrategy', '0', 1, 0, '0'),
('rule-12', '定额发票类型校验', '定额发票须符合配置的类型', 'QuotaInvoiceTypeStrategy', '0', 1, 0, '0'),
('rule-13', '费用类型和上传发票一致', '发票须符合费用类型的配置', 'ChargesTypeValidateStrategy', '0', 1, 0, '0'),
('rule-14', '招待费专票提醒', '招待费使用专票时提示', 'ReceiveProfessionalStrategy', '0', 1, 0, '0'),
('rule-15', '增值税发票验真', '向OCR服务查验发票真伪', 'VatInvoiceVerification', '0', 1, 0, '0');
INSERT IGNORE INTO ECS_CONFIG (ID, COMPANY_ID, CATEGORY, NAME, KEY_NAME, RULE_KEY, KEY_VALUE, DESCRIPTION) VALUES
('cfg-receive-water-c1', 'c1', 'invoice', '招待费水单金额', 'receiveWaterListAmount', NULL, '2000', '单张招待费发票超过此金额需上传水单'),
('cfg-out-of-seat-c1', 'c1', 'invoice', '超标座位', 'outOfSeatType', NULL, '一等座,商务座,特等座', '火车超标座位(逗号分隔)'),
('cfg-quota-type-c1', 'c1', 'invoice', '定额发票', 'quotaInvoiceType', NULL, '[{"include":"","exclude":"停车"}]', '定额发票包含/排除的抬头关键字(JSON数组)'),
('cfg-remark-type-c1', 'c1', 'invoice', '备注提取', 'extractInvoiceRemarkType', NULL, '经纪代理服务*机票款,物流辅助服务*电子客票', '从备注提取乘车信息的商品名称(逗号分隔)'),
('cfg-traffic-c1', 'c1', 'reimbType', '交通费', 'traffic', 'serviceType', 'traffic', '交通费报销的发票服务类型'),
('cfg-receive-c1', 'c1', 'reimbType', '招待费', 'receive', 'serviceType', 'repast,lodging,foodstuff', '招待费报销的发票服务类型');

-- == reimbursements and advances ==
-- Reimbursement validation rules (rule type 1, company 0 = defaults; strategy = class in strategy/records/rules)
INSERT IGNORE INTO ECS_INVOICE_RULE (ID, RULE_NAME, RULE_DESC, RULE_STRATEGY, COMPANY_ID, ENABLE_MARK, CUSTOMIZABLE, RULE_TYPE) VALUES
('rec-rule-01', '银行卡账户需有联行号', '提交时收款卡须存在且有联行号；收款账户类型01时应付为0', 'BankFirmRequire', '0', 1, 0, '1'),
('rec-rule-02', '出差记录校验', '选择的出差审批不能已被其他有效报销单使用', 'TripValidate', '0', 1, 1, '1'),
('rec-rule-03', '借款科目和还款科目一致', '核销借款时费用科目须与借款科目一致', 'AdvanceEqualSubject', '0', 1, 0, '1'),
('rec-rule-04', '借款核销只能单笔费用科目', '报销单只能有一个费用科目(任何单据都校验，默认关闭)', 'AdvanceSingleSubject', '0', 0, 0, '1'),
('rec-rule-05', '提交时校验发票是否重复上传', '同一发票不能关联两个有效报销单', 'RecordsDuplicateInvoice', '0', 1, 0, '1'),
('rec-rule-06', '招待费单个餐饮票', '招待费报销单只能有一张餐饮票', 'ReceiveSingleRepast', '0', 0, 1, '1'),
('rec-rule-07', '酒类发票须有餐饮票', '含酒类发票时必须有餐饮票', 'RequireRepastWithWine', '0', 0, 0, '1');
-- Outside tables in their plainest form: employee archive of the seeded users, one customer of c1, one copied travel approval of user1
INSERT IGNORE INTO HRMS_EMPLOYEE_ARCHIVE (ID, USER_ID, NAME) VALUES
('ea-admin', 'admin', '管理员'), ('ea-user1', 'user1', '张三'), ('ea-user2', 'user2', '李四'), ('ea-user3', 'user3', '王五');
INSERT IGNORE INTO ECS_CUSTOMER (ID, COMPANY_ID, CUSTOMER_NAME, NC_CODE, SOURCE) VALUES
('cust-c1-1', 'c1', '示例客户有限公司', 'KH0001', 'nc');
INSERT IGNORE INTO OA_CBSP_AREA (ID, PARENT_ID, FULL_NAME, SORT_CODE) VALUES
('area-east', '-1', '华东区域', 1), ('area-east-sh', 'area-east', '上海片区', 2), ('area-east-js', 'area-east', '江苏片区', 3),
('area-south', '-1', '华南区域', 4), ('area-south-gd', 'area-south', '广东片区', 5);
INSERT IGNORE INTO HRMS_ATTENDANCE_GETAPPROVALDETAIL_CC (ID, SP_NO, SP_NAME, SP_STATUS, APPLY_TIME, USERID, AD_CCSY, AD_CCDD, AD_BEGIN_TIME, AD_BEGIN_TIME_DATE_HOUR, AD_END_TIME, AD_END_TIME_DATE_HOUR, DT) VALUES
('cc-user1-1', '202601010001', '出差', 2, 1767225600, 'user1', '拜访客户', '上海', 1767225600, '2026-01-01 上午', 1767398400, '2026-01-03 下午', '2026-01-01 00:00:00');

-- == docking ==
