-- Stand-in seed of the workflow engine: the flows the forms submit with and their approval nodes (@manager = the initiator's manager; IS_PRINT 1 = passing the node calls the callback with 4).
INSERT IGNORE INTO FLOW_ENGINE (ID, EN_CODE, FULL_NAME, CATEGORY) VALUES
('ecsRecords', 'ecsRecords', '费控报销申请', 'ecsReimbManager'),
('ecsDailyExpenses', 'ecsDailyExpenses', '日常费用报销', 'ecsReimbManager'),
('ecsReceive', 'ecsReceive', '委托报销申请', 'ecsReimbManager'),
('681479917535233989', 'ecsAdvancePayment', '费控预付款申请', 'ecsReimbManager'),
('ecsCompanyAdvance', 'ecsCompanyAdvance', '公司代付款审批', 'ecsReimbManager'),
('ecsMarginAdvance', 'ecsMarginAdvance', '保证金垫资', 'ecsReimbManager'),
('631470284263711045', 'ecsBudgetAdjust', '预算调整申请', 'ecsBudget'),
('674520366730775237', 'ecsTaxLoanInterest', '税贷利息申请', 'ecsTax');

INSERT IGNORE INTO FLOW_ENGINE_NODE (ID, FLOW_ID, NODE_CODE, NODE_NAME, SORT_CODE, OPERATOR, IS_PRINT) VALUES
('fn-rec-1', 'ecsRecords', 'manager', '报销人主管', 1, '@manager', 1),
('fn-rec-2', 'ecsRecords', 'finance', '财务复核', 2, 'admin', 0),
('fn-day-1', 'ecsDailyExpenses', 'manager', '报销人主管', 1, '@manager', 1),
('fn-day-2', 'ecsDailyExpenses', 'finance', '财务复核', 2, 'admin', 0),
('fn-rcv-1', 'ecsReceive', 'manager', '报销人主管', 1, '@manager', 1),
('fn-rcv-2', 'ecsReceive', 'finance', '财务复核', 2, 'admin', 0),
('fn-adv-1', '681479917535233989', 'manager', '报销人主管', 1, '@manager', 0),
('fn-adv-2', '681479917535233989', 'finance', '财务复核', 2, 'admin', 1),
('fn-cad-1', 'ecsCompanyAdvance', 'manager', '报销人主管', 1, '@manager', 0),
('fn-cad-2', 'ecsCompanyAdvance', 'finance', '财务复核', 2, 'admin', 1),
('fn-mad-1', 'ecsMarginAdvance', 'manager', '报销人主管', 1, '@manager', 0),
('fn-mad-2', 'ecsMarginAdvance', 'finance', '财务复核', 2, 'admin', 1),
('fn-bud-1', '631470284263711045', 'manager', '部门负责人', 1, '@manager', 0),
('fn-bud-2', '631470284263711045', 'finance', '财务主管', 2, 'admin', 1),
('fn-tax-1', '674520366730775237', 'manager', '报销人主管', 1, '@manager', 0),
('fn-tax-2', '674520366730775237', 'finance', '财务主管', 2, 'admin', 0);
