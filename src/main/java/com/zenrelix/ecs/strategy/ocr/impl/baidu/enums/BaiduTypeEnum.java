/*
 * Fixed table of Baidu OCR document type codes with their Chinese display names, plus a lookup
 * from code to name.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.enums;

public enum BaiduTypeEnum {
    VAT_INVOICE("vat_invoice", "增值税发票"),
    TAXI_RECEIPT("taxi_receipt", "出租车票"),
    TRAIN_TICKET("train_ticket", "火车票"),
    QUOTA_INVOICE("quota_invoice", "定额发票"),
    AIR_TICKET("air_ticket", "飞机票"),
    ROLL_NORMAL_INVOICE("roll_normal_invoice", "卷票"),
    PRINTED_INVOICE("printed_invoice", "机打发票"),
    BUS_TICKET("bus_ticket", "汽车票"),
    TOLL_INVOICE("toll_invoice", "过路过桥费发票"),
    FERRY_TICKET("ferry_ticket", "船票"),
    MOTOR_VEHICLE_INVOICE("motor_vehicle_invoice", "机动车销售发票"),
    USED_VEHICLE_INVOICE("used_vehicle_invoice", "二手车发票"),
    TAXI_ONLINE_TICKET("taxi_online_ticket", "网约车行程单"),
    LIMIT_INVOICE("limit_invoice", "限额发票"),
    SHOPPING_RECEIPT("shopping_receipt", "购物小票"),
    POS_INVOICE("pos_invoice", "POS小票"),
    OTHERS("others", "其他");
    /**
     * The code is the key matched by getNameByCode; the name is the label that lookup returns.
     */
    private final String code;
    private final String name;
    BaiduTypeEnum(String code, String name) {
        this.code = code;
        this.name = name;
    }
    public String getCode() {
        return code;
    }
    public String getName() {
        return name;
    }

    /**
     * Scans the constants in declaration order and returns the name of the first whose code equals
     * the argument; an unknown or null code yields null, since equals never matches null.
     */
    public static String getNameByCode(String code) {
        for (BaiduTypeEnum aliyunTypeEnum : BaiduTypeEnum.values()) {
            if (aliyunTypeEnum.getCode().equals(code)) {
                return aliyunTypeEnum.getName();
            }
        }
        return null;
    }
}
