package com.zenrelix.ecs.enums;

/**
 * Codes are case-sensitive camelCase strings such as "ledgerAccount". No lookup method exists, so
 * callers match getCode() themselves.
 */
public enum DataTypeEnum {
    // 数据类型 user 人员 dept 部门 supplier 供应商 project 项目 ledgerAccount 会计科目 bankAccount 银行子目 loanNature 借款性质
    USER("user", "人员"),
    DEPT("dept", "部门"),
    SUPPLIER("supplier", "供应商"),
    PROJECT("project", "项目"),
    LEDGER_ACCOUNT("ledgerAccount", "会计科目"),
    BANK_ACCOUNT("bankAccount","银行子目"),
    LOAN_NATURE("loanNature","借款性质");
    private DataTypeEnum(String code,String desc){
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    private String code;

    private String desc;

}
