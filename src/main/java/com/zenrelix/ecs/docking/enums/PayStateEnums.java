/*
 * Maps two-digit payment state codes to Chinese descriptions. getDescByCode scans every constant
 * in turn, so getDescByCode("04") returns the description for the successful terminal state, and
 * an unknown or null code returns null.
 */
package com.zenrelix.ecs.docking.enums;

/**
 * 付款状态枚举
 */
public enum PayStateEnums {
    PYSTAT_01("01","待提交：待提交审批"),
    PYSTAT_02("02","待付款：已提交审批,流程运行中"),
    PYSTAT_03("03","处理中：审批通过，正在付款"),
    PYSTAT_04("04","付款成功：支付终态，付款成功"),
    PYSTAT_05("05","付款失败：支付终态，付款失败"),
    PYSTAT_06("06","已拒绝：审批不同意");
    private String code;
    private String desc;

    private PayStateEnums(String code,String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Linear scan over values(). Because String.equals(null) is false, a null code matches nothing
     * and falls through to null.
     */
    public static String getDescByCode(String code) {
        for (PayStateEnums type : PayStateEnums.values()) {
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
