/*
 * Names three cashier task kinds by codes "1", "2" and "3"; unlike the other coded enums here it
 * offers no lookup from code to constant.
 */
package com.zenrelix.ecs.enums;

public enum SendCashierTypeEnum {
    //1-出纳复核 2-出纳付款复核 3-出纳支付待办

    CASHIER_1("1","出纳复核"),
    CASHIER_2("2","出纳付款复核"),
    CASHIER_3("3","出纳支付待办");

    private final String code;
    private final String desc;

    SendCashierTypeEnum(String code, String desc){
        this.code = code;
        this.desc = desc;
    }


    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
