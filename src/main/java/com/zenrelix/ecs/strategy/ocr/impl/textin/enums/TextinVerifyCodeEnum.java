/*
 * Maps invoice-verification result codes to a Chinese message and an isDeduction flag. fromCode
 * looks the codes up as exact strings and returns EMPTY when nothing matches.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.enums;

/**
 * textin枚举类
 */
public enum TextinVerifyCodeEnum {
    /**
     * EMPTY has an empty code and a false flag, so an unmatched lookup never reports isDeduction.
     */
    EMPTY("", "", false),
    /**
     * Only four constants set isDeduction to true: 001, 006, 009 and 1005. Every other code,
     * including the fallback, sets it to false.
     */
    SUCCESS("001", "成功", true),
    EXCEED_TODAY_LIMIT("002", "超过该张票当天查验次数", false),
    INVALID_REQUEST("005", "请求不合法", false),
    INCONSISTENT_INVOICE_INFO("006", "发票信息不一致", true),
    INVOICE_NOT_EXIST("009", "所查发票不存在", true),
    EXCEED_MAX_LIMIT("104", "已超过最大查验量", false),
    INVALID_INVOICE("105", "查询发票不规范", false),
    VERIFY_EXCEPTION("106", "查验异常", false),
    AUTH_FAILED("107", "鉴权失败", false),
    PARAM_NOT_EMPTY("108", "参数不为空", false),
    PARAM_LENGTH_ERROR("109", "参数长度不正确", false),
    INVOICE_CODE_ERROR("110", "参数\"invoice_code\"的格式或取值范围错误", false),
    INVOICE_SUM_ERROR("111", "参数\"invoice_sum\"的格式或取值范围错误", false),
    VERIFY_CODE_ERROR("112", "参数\"verify_code\"的格式或取值范围错误", false),
    INVOICE_NO_ERROR("113", "参数\"invoice_no\"的格式或取值范围错误", false),
    VERIFY_CODE_INCORRECT("114", "校验码不正确，应为后六位", false),
    EXCEED_SERVICE_LIMIT("115", "超过服务有效期限限制", false),
    EXCEED_INVOICE_LIMIT("116", "查验发票张数超过限制", false),
    FOUR_ELEMENTS_NOT_MATCH("1005", "请核对四要素是否符合发票规范", true),
    DATE_FORMAT_ERROR("1010", "日期格式不正确(请检查日期是否符合格式YYYYMMDD)", false),
    INCOMPLETE_REQUEST("1011", "请求参数不完整", false),
    NETWORK_TIMEOUT("1021", "网络超时，税局升级维护", false),
    CANNOT_VERIFY_TODAY("10014", "日期当天不能查验", false),
    INVALID_AMOUNT_FORMAT("10015", "开票金额：不合法的格式", false),
    VERIFY_CODE_NOT_EMPTY("10016", "检验码：不能为空", false),
    EXCEED_FIVE_YEARS("10017", "超过五年的不能查验", false),
    INVALID_VERIFY_CODE_LENGTH("10018", "检验码：不合法的长度", false),
    NO_VERIFY_PERMISSION("10020", "没有查验权限", false);

    private final String code;
    private final String desc;
    private final boolean isDeduction;

    TextinVerifyCodeEnum(String code, String desc, boolean isDeduction) {
        this.code = code;
        this.desc = desc;
        this.isDeduction = isDeduction;
    }

    /**
     * Codes are compared as whole strings, so leading zeros matter. For example, "001" matches
     * SUCCESS but "1" falls through to EMPTY, as does null.
     */
    public static TextinVerifyCodeEnum fromCode(String code) {
        for (TextinVerifyCodeEnum value : TextinVerifyCodeEnum.values()) {
            if (value.getCode().equals(code)) {
                return value;
            }
        }
        return EMPTY; // 未匹配时返回 EMPTY
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isDeduction() {
        return isDeduction;
    }
}
