/*
 * Maps the string status codes stored on a record ("10" through "50") to constants with Chinese
 * labels, and resolves a stored code back to its constant.
 */
package com.zenrelix.ecs.enums;

public enum RecordAuditEnum {
    /**
     * 记录状态: 10-草稿  20-审批中  30-待收票  35-待制单  40-待付款  45-付款中  50-已付款
     */

    DRAFT("10", "草稿"),

    AUDITING("20", "审批中"),

    WAITING_RECEIPT("30", "待收票"),

    WAITING_VOUCHER("35", "待制单"),

    WAITING_PAYMENT("40", "待付款"),

    PAYMENT_IN("45", "付款中"),

    PAID("50", "已付款"),

    ;
    private final String code;

    private final String desc;

    RecordAuditEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }
    /**
     * Scans values() in order and returns null when nothing matches, including for a null code,
     * since each constant's code is a non-null literal; e.g. "35" gives WAITING_VOUCHER.
     */
    public static RecordAuditEnum getEnumByCode(String code) {
        for (RecordAuditEnum recordAuditEnum : RecordAuditEnum.values()) {
            if (recordAuditEnum.getCode().equals(code)) {
                return recordAuditEnum;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
