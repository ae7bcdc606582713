/*
 * Codes budget-record operations; the first digit groups them (1 budget adjustment, 2
 * reimbursement, 3 advance) and a final 9 marks cancellation.
 */
package com.zenrelix.ecs.enums;

public enum BudgetRecordOperateTypeEnum {
    BUDGET_INCREASE("10", "预算调增"),
    BUDGET_DECREASE("11", "预算调减"),
    REIMBURSEMENT_SUBMIT("20", "报销提交"),
    REIMBURSEMENT_PASS("21", "报销通过"),
    REIMBURSEMENT_CHANGE("22", "报销修改"),
    REIMBURSEMENT_CANCEL("29", "报销撤销"),
    ADVANCE_SUBMIT("30", "预付款提交"),
    ADVANCE_PASS("31", "预付款通过"),
    ADVANCE_CHANGE("32", "预付款修改"),
    ADVANCE_CANCEL("39", "预付款撤销");

    private String code;

    private String desc;
    private BudgetRecordOperateTypeEnum(String code,String desc){
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    /**
     * Scans all constants in order and returns the label whose code equals the argument, so "21"
     * gives 报销通过; an unknown or null code gives null.
     */
    public static String getDescByCode(String code) {
        for (BudgetRecordOperateTypeEnum budgetRecordOperateTypeEnum : BudgetRecordOperateTypeEnum.values()) {
            if (budgetRecordOperateTypeEnum.getCode().equals(code)) {
                return budgetRecordOperateTypeEnum.desc;
            }
        }
        return null;
    }
}
