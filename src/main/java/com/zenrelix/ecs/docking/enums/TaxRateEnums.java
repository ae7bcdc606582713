/*
 * Pairs a tax-rate label, held in code such as "13%" or "普通发票", with a short numeric string held
 * in desc. getDescByCode takes the label, so getDescByCode("13%") returns "3" and
 * getDescByCode("0%") returns "9". An unmatched or null label yields null.
 */
package com.zenrelix.ecs.docking.enums;

/**
 * 税率代码枚举
 */
public enum TaxRateEnums {
    RATE_17("17%","1"),
    RATE_11("11%","10"),
    RATE_COMMON("普通发票","11"),
    RATE_1("1%","12"),
    RATE_16("16%","2"),
    RATE_OTHER("其他","19"),
    RATE_13("13%","3"),
    RATE_10("10%","4"),
    RATE_9("9%","5"),
    RATE_6("6%","6"),
    RATE_5("5%","7"),
    RATE_3("3%","8"),
    RATE_0("0%","9");
    private String code;
    private String desc;

    private TaxRateEnums(String code,String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static String getDescByCode(String code) {
        for (TaxRateEnums type : TaxRateEnums.values()) {
            if (type.getCode().equals(code)) {
                return type.desc;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
