/*
 * Lists three invoice categories whose name and desc fields hold identical Chinese text.
 */
package com.zenrelix.ecs.enums;

public enum InvoiceCatergoryEnum {
    SPECIAL_INVOICE("专用发票", "专用发票"),
    COMMON_INVOICE("普通发票", "普通发票"),
    RATION_INVOICE("定额发票", "定额发票");

    private InvoiceCatergoryEnum(String name, String desc){
        this.name = name;
        this.desc = desc;
    }

    private final String name;
    private final String desc;

    /**
     * Differs from the built-in name(), which gives the identifier, such as SPECIAL_INVOICE.
     */
    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
