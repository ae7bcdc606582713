/*
 * Maps the single-character invalid-mark codes to Chinese status labels. fromCode scans the
 * constants and returns EMPTY for any unknown or null code.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.enums;

/**
 * textin枚举类
 */
public enum TextInInvalidMarkEnum {
    /**
     * EMPTY is the fallback result of fromCode.
     */
    EMPTY("", ""),
    N("N", "未作废"),
    Y("Y", "已作废"),
    H("H", "已冲红"),
    SEVEN("7", "已部分冲红"),
    EIGHT("8", "已全额冲红");

    private final String code;
    private final String desc;

    TextInInvalidMarkEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public static TextInInvalidMarkEnum fromCode(String code) {
        for (TextInInvalidMarkEnum value : TextInInvalidMarkEnum.values()) {
            // The call is made on the constant's code, so a null argument simply fails to match
            // and never throws.
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return EMPTY;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
