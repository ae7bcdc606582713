/*
 * Holds a single invoice subject type with its display label and the relation-type key "invoice";
 * it offers no lookup by key.
 */
package com.zenrelix.ecs.enums;

public enum SubjectInvoiceTypeEnum {
    /**
     * 发票
     */
    INVOICE("发票", "invoice"),

    ;

    private final String desc;

    private final String relationType;

    SubjectInvoiceTypeEnum(String desc, String relationType) {
        this.desc = desc;
        this.relationType = relationType;
    }

    public String getDesc() {
        return desc;
    }

    public String getRelationType() {
        return relationType;
    }
}
