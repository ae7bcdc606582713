package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

/**
 * 火车票识别
 */
@Data
public class TrainInvoice {

    /**
     * 出发站
     */
    private String departureStation;

    /**
     * 到达站
     */
    private String arrivalStation;

    /**
     * 车次
     */
    private String trainNumber;

    /**
     * 出发时间
     */
    private String departureTime;

    /**
     * 座位号
     */
    private String seatNumber;

    /**
     * 票价
     */
    private String fare;

    /**
     * 检票口
     */
    private String ticketGate;

    /**
     * 座位类型
     */
    private String seatType;

    /**
     * 乘车人信息
     */
    private String passengerInfo;

    /**
     * 乘车人姓名
     */
    private String passengerName;

    /**
     * 票号
     */
    private String ticketNumber;

    /**
     * 票ID
     */
    private String ticketCode;

    /**
     * 销售信息
     */
    private String saleInfo;
}
