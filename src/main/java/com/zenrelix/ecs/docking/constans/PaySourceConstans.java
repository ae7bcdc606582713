/*
 * Payment source keys for 财务报账, 预借款 and 对公 payments, plus ECS_PURCHASE_PAYMENT; each value equals
 * its constant's name.
 */
package com.zenrelix.ecs.docking.constans;

/**
 * 支付源标识
 */
public class PaySourceConstans {
    /**
     * 财务报账付款
     */
    public static final String ECS_REIMB = "ECS_REIMB";
    /**
     * 预借款申请付款
     */
    public static final String ECS_ADVANCE = "ECS_ADVANCE";
    /**
     * 对公付款
     */
    public static final String ECS_ADVANCE_COMPANY = "ECS_ADVANCE_COMPANY";


    public static final String ECS_PURCHASE_PAYMENT = "ECS_PURCHASE_PAYMENT";

}
