/*
 * Maps voucher push states "0", "1" and "2" to labels, and gives a lenient code-to-label lookup
 * rather than a constant lookup.
 */
package com.zenrelix.ecs.enums;

import cn.hutool.core.util.StrUtil;

/**
 * 凭证推送状态
 */
public enum VoucherPushStateEnum {

    /**
     * 未推送
     */
    NO("0", "未推送"),

    /**
     * 推送成功
     */
    SUCCESS("1", "推送成功"),

    /**
     * 推送失败
     */
    FAIL("2", "推送失败");

    private String code;
    private String desc;

    VoucherPushStateEnum(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Never returns null: a blank code, or one matching no constant such as "9", falls back to the
     * not-pushed label, so unknown states read as not pushed.
     */
    public static String getDescByCode(String code) {
        if (StrUtil.isBlank(code)) {
            return "未推送";
        }

        for (VoucherPushStateEnum type : VoucherPushStateEnum.values()) {
            if (type.getCode().equals(code)) {
                return type.desc;
            }
        }
        return "未推送";
    }

    public String getCode() {
        return code;
    }
}
