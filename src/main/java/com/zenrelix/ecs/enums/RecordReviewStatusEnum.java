/*
 * Lists three review states with codes "10", "20" and "90", and turns a stored code back into its
 * constant.
 */
package com.zenrelix.ecs.enums;

public enum RecordReviewStatusEnum {
    /**
     * 复核状态 10 未提交复核 20 已提交复核 90 复核完成
     */

    NOT_SUBMITTED("10", "未提交复核"),

    SUBMITTED("20", "已提交复核"),

    REVIEWED("90", "复核完成"),

    ;

    private final String code;

    private final String desc;

    RecordReviewStatusEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Codes are not contiguous, so a lookup of any other value, such as "30", returns null rather
     * than a nearest state.
     */
    public static RecordReviewStatusEnum getEnumByCode(String code) {
        for (RecordReviewStatusEnum recordAuditEnum : RecordReviewStatusEnum.values()) {
            if (recordAuditEnum.getCode().equals(code)) {
                return recordAuditEnum;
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
