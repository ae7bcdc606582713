package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

/**
 * 机票行程单行程.
 *
 */
@Data
public class AirItineraryFlights {

    /** 出发地. */
    private String departureStation;

    /** 目的地. */
    private String arrivalStation;

    /** 承运人. */
    private String carrier;

    /** 航班号. */
    private String flightNumber;

    /** 机舱级别. */
    private String cabinClass;

    /** 航班日期. */
    private String flightDate;

    /** 航班时间. */
    private String flightTime;

    /** 座位等级. */
    private String seatClass;

    /** 有效开始时间. */
    private String validFromDate;

    /** 有效结束时间. */
    private String validToDate;

    /** 免费行李额. */
    private String freeBaggageAllowance;
}
