package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import java.util.List;

import lombok.Data;

/**
 * 机票行程单识别结果.
 *
 */
@Data
public class AirItinerary {

    /** 代理人代码. */
    private String agentCode;

    /** 民航报建基金. */
    private String caacDevelopmentFund;

    /** 签注栏. */
    private String endorsement;

    /** 票价. */
    private String fare;

    /** 飞行行程. */
    private List<AirItineraryFlights> flights;

    /** 燃油附加费. */
    private String fuelSurcharge;

    /** 身份证号码. */
    private String idCardNumber;

    /** 保险费. */
    private String insurance;

    /** 国际航班标识. */
    private String internationalFlightSign;

    /** 开票单位. */
    private String issueCompany;

    /** 开票日期. */
    private String issueDate;

    /** 其他税费. */
    private String otherTaxes;

    /** 旅客姓名. */
    private String passengerName;

    /** PNR编号. */
    private String pnrCode;

    /** 提示信息. */
    private String promptMessage;

    /** 序号. */
    private String serialNumber;

    /** 票号. */
    private String ticketNumber;

    /** 合计. */
    private String totalAmount;

    /** 检验码. */
    private String validationCode;
}
