/*
 * Lists the document types an invoice can be classified as, each with a mostly lowercase
 * snake_case string code and a Chinese label, both final and read through getters.
 */
package com.zenrelix.ecs.enums;

public enum InvoiceTypeEnum {
    CAR_INVOICE("car_invoice", "机动车销售发票"),
    BANK_ACCEPTANCE("bank_acceptance", "银行承兑汇票"),
    TRAIN_TICKET("train_ticket", "火车票"),
    INVOICE("invoice", "增值税发票"),
    AIR_ITINERARY("air_itinerary", "航空行程单"),
    TAXI_TICKET("taxi_ticket", "出租车发票"),
    /**
     * The code is nontax_invoice, with no underscore after non, unlike the constant name
     * NON_TAX_INVOICE.
     */
    NON_TAX_INVOICE("nontax_invoice", "非税收入发票"),
    PAYMENT_RECORD("payment_record", "支付详情页"),
    TAX_CLEARANCE_CERTIFICATE("tax_clearance_certificate", "税收完税证明"),
    USED_CAR_INVOICE("used_car_invoice", "二手车销售统一发票"),
    QUOTA_INVOICE("quota_invoice", "定额发票"),
    TOLL_INVOICE("toll_invoice", "过路过桥费发票"),
    PURCHASE_RECORD("purchase_record", "电商详情页"),
    /**
     * This code, Hotel_Consume, is mixed case, unlike the others, so comparisons with equals must
     * keep its capitals.
     */
    HOTEL_CONSUME("Hotel_Consume", "酒店流水"),
    SHOPPING_RECEIPT("shopping_receipt", "购物小票"),
    ROLL_TICKET("roll_ticket", "增值税发票卷票"),
    BUS_SHIP_TICKET("bus_ship_ticket", "客运车船票"),
    ONLINE_TAXI_ITINERARY("online_taxi_itinerary", "网约车行程单"),
    COMMON_PRINTED_INVOICE("common_printed_invoice", "通用机打发票");


    private InvoiceTypeEnum(String code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }


    public String getDesc() {
        return desc;
    }

    private final String code;
    private final String desc;
}
