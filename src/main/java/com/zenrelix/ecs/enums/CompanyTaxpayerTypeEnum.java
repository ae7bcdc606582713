/*
 * Maps a taxpayer type code to its constant and label, with EMPTY as the fallback for codes that
 * match nothing.
 */
package com.zenrelix.ecs.enums;

public enum CompanyTaxpayerTypeEnum {
    EMPTY("0",""),   //字典项未设置
    GENERAL_TAXPAYER("10","一般纳税人"),
    SMALL_SCALE_TAXPAYER("20","小规模纳税人");

    private final String code;
    private final String desc;
    private CompanyTaxpayerTypeEnum(String code,String desc){
        this.code = code;
        this.desc = desc;
    }

    /**
     * Never returns null: an unknown or null code, such as "30", yields EMPTY with code "0" and an
     * empty label.
     */
    public static CompanyTaxpayerTypeEnum getEnumByCode(String code){
        for (CompanyTaxpayerTypeEnum taxpayerTypeEnum : CompanyTaxpayerTypeEnum.values()) {
            if (taxpayerTypeEnum.getCode().equals(code)){
                return taxpayerTypeEnum;
            }
        }
        return CompanyTaxpayerTypeEnum.EMPTY;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
