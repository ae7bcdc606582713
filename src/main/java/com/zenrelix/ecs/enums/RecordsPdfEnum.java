/*
 * Enumerates five PDF generation states of a record, from "10" not generated to "90" data fixed,
 * with system-generated and forced variants between, and maps a stored code back to its constant.
 */
package com.zenrelix.ecs.enums;

public enum RecordsPdfEnum {

    /** PDF生成状态 */
    DRAFT("10", "未生成"),

    AUTO("20", "系统自动生成"),

    FORCE_SYSTEM("25", "强制后系统自动生成"),

    FORCE("30", "强制生成"),

    FINAL("90", "数据固定");

    private final String code;

    private final String desc;

    RecordsPdfEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Returns null when the code matches none of the five constants, e.g. "40".
     */
    public static RecordsPdfEnum getEnumByCode(String code) {
        for (RecordsPdfEnum recordsPdfEnum : RecordsPdfEnum.values()) {
            if (recordsPdfEnum.getCode().equals(code)) {
                return recordsPdfEnum;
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
