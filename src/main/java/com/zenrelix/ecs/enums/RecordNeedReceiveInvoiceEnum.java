/*
 * Holds the two-state flag for whether a record needs invoices received, where code "20" covers
 * both "not needed" and "collection finished", plus a lookup from the stored code.
 */
package com.zenrelix.ecs.enums;

public enum RecordNeedReceiveInvoiceEnum {

    /** 是否收票: 10-需要 20-不需要/收票完成 */

    NEED_RECEIVE_INVOICE("10", "需要"),

    NOT_NEED_RECEIVE_INVOICE("20", "不需要/收票完成");

    private final String code;

    private final String desc;

    RecordNeedReceiveInvoiceEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Matches by exact string equality, so anything but "10" or "20", including null or " 10",
     * yields null.
     */
    public static RecordNeedReceiveInvoiceEnum getEnumByCode(String code) {
        for (RecordNeedReceiveInvoiceEnum needReceiveInvoiceEnum : RecordNeedReceiveInvoiceEnum.values()) {
            if (needReceiveInvoiceEnum.getCode().equals(code)) {
                return needReceiveInvoiceEnum;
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
