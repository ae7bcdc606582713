/*
 * Pairs two invoice medium codes, "10" for paper and "50" for electronic, with display labels, and
 * looks up a constant from a stored code.
 */
package com.zenrelix.ecs.enums;

public enum RecordFileTypeEnum {

    PAPER_INVOICE("10", "纸质发票"),
    ELECTRONIC_INVOICE("50", "电子发票");

    private final String code;
    private final String desc;

    RecordFileTypeEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns null for any code other than "10" or "50", null included, so callers must handle an
     * unknown result.
     */
    public static RecordFileTypeEnum getEnumByCode(String code) {
        for (RecordFileTypeEnum recordFileTypeEnum : RecordFileTypeEnum.values()) {
            if (recordFileTypeEnum.getCode().equals(code)) {
                return recordFileTypeEnum;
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
