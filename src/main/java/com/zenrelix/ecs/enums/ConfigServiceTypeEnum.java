/*
 * Names four configuration service types by a camelCase code and a Chinese label, both final and
 * read through getters; MIX labels a mixed type.
 */
package com.zenrelix.ecs.enums;

public enum ConfigServiceTypeEnum {
    SERVICE_TYPE("serviceType", "票据类型"),
    INVOICE_OP("invoiceOp", "发票种类"),
    PRODUCT_NAME("productName", "项目名称"),
    MIX("mix", "混合类型");

    private final String code;
    private final String desc;
    private ConfigServiceTypeEnum(String code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
