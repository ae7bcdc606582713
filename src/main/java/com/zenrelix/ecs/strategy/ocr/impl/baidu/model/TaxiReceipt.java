package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;
import lombok.Data;

import java.util.List;

/**
 * 出租车票
 */
@Data
public class TaxiReceipt {
    /**
     * 业务类别
     */
    private List<BaiduWord> ServiceType;

    /**
     * 代码
     */
    private List<BaiduWord> InvoiceCode;

    /**
     * 号码
     */
    private List<BaiduWord> InvoiceNum;

    /**
     * 车牌号码
     */
    private List<BaiduWord> TaxiNum;

    /**
     * 日期
     */
    private List<BaiduWord> Date;

    /**
     * 时间
     */
    private List<BaiduWord> Time;

    /**
     * 上车时间
     */
    private List<BaiduWord> PickupTime;

    /**
     * 下车时间
     */
    private List<BaiduWord> DropoffTime;

    /**
     * 金额
     */
    private List<BaiduWord> Fare;

    /**
     * 燃油附加费
     */
    private List<BaiduWord> FuelOilSurcharge;

    /**
     * 电召费
     */
    private List<BaiduWord> CallServiceSurcharge;

    /**
     * 合计
     */
    private List<BaiduWord> TotalFare;

    /**
     * 地点
     */
    private List<BaiduWord> Location;

    /**
     * 省份
     */
    private List<BaiduWord> Province;

    /**
     * 市
     */
    private List<BaiduWord> City;

    /**
     * 单公里费用
     */
    private List<BaiduWord> PricePerkm;

    /**
     * 里程
     */
    private List<BaiduWord> Distance;

}
