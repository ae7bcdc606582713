/*
 * Maps the status codes returned by Baidu invoice verification to Chinese messages; getNameByCode
 * turns a code into its message.
 */
package com.zenrelix.ecs.strategy.validate.enums;

/**
 * 百度验真返回状态枚举
 *
 */
public enum BaiduVerifyResultEnum {

    VERIFY_FAIL("9999", "查验失败"),
    VERIFY_EXCEED("0002", "超过该张票当天查验次数"),
    VERIFY_ILLEGAL("0005", "请求不合法"),
    VERIFY_INCONSISTENT("0006", "发票信息不一致"),
    VERIFY_NOT_EXIST("0009", "发票不存在"),
    VERIFY_EXCEED_MAX("1004", "已超过最大查验量"),
    VERIFY_NOT_STANDARD("1005", "查询发票不规范"),
    VERIFY_EXCEPTION("1006", "查验异常"),
    VERIFY_FIELD_NOT_EMPTY("1008", "字段不能为空"),
    VERIFY_LENGTH_NOT_CORRECT("1009", "参数长度不正确"),
    VERIFY_DATE_NOT_CHECK("1014", "日期当天的不能查验"),
    VERIFY_EXCEED_5_YEARS("1015", "超过5年的不能查验"),
    VERIFY_NO_PERMISSION("1020", "没有查验权限"),
    VERIFY_NETWORK_TIMEOUT("1021", "网络超时");

    private final String code;
    private final String message;

    BaiduVerifyResultEnum(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans the constants and returns the message, not the constant name. Codes are distinct
     * strings, so "0009" gives the not-exist message, while "9" or null matches nothing and yields
     * null.
     */
    public static String getNameByCode(String code) {
        for (BaiduVerifyResultEnum baiduTypeEnum : values()) {
            if (baiduTypeEnum.getCode().equals(code)) {
                return baiduTypeEnum.getMessage();
            }
        }
        return null;
    }
}
