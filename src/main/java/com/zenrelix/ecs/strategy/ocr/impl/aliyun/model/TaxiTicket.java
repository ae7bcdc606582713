/*
 * Holds the values read from a taxi ticket (invoice code and number, date, pick-up and drop-off
 * times, fare, mileage and plate number), each kept as an unparsed String.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

@Data
public class TaxiTicket {
    /**
     * 日期
     */
    private String date;
    /**
     * 下车时间
     */
    private String dropOffTime;
    /**
     * 票价
     */
    private String fare;
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNumber;
    /**
     * 车牌号
     */
    private String licensePlateNumber;
    /**
     * 公里数
     */
    private String mileage;
    /**
     * 上车时间
     */
    private String pickUpTime;

}
