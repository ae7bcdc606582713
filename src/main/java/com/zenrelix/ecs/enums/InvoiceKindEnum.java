/*
 * Enum of invoice forms; each constant exposes its display label through getName.
 */
package com.zenrelix.ecs.enums;

/**
 * 发票形式
 */
public enum InvoiceKindEnum {

    PAPER_INVOICE("纸质发票"),
    E_INVOICE("电子发票");

    private final String name;

    InvoiceKindEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
