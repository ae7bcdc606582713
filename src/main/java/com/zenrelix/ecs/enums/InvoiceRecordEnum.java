/*
 * Enum of paper invoice receipt states, pairing a numeric code (0 pending, 1 received) with its
 * display text, read through getCode and getDesc.
 */
package com.zenrelix.ecs.enums;

/**
 * 纸质发票收票状态
 */
public enum InvoiceRecordEnum {

    PENDING(0, "待收票"),
    RECEIVED(1, "已收票");

    private final Integer code;
    private final String desc;

    InvoiceRecordEnum(Integer code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public Integer getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
