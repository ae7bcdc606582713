package com.zenrelix.ecs.strategy.ocr.impl.baidu.model;

import com.zenrelix.ecs.strategy.ocr.model.BaiduWord;
import lombok.Data;

import java.util.List;

@Data
public class TrainTicket {
    /**
     * 服务类型
     */
    private List<BaiduWord> ServiceType;
    /**
     * 车票号
     * Ticket number
     */
    private List<BaiduWord> ticket_num;
    /**
     * 出发站
     * Departure station
     */
    private List<BaiduWord> starting_station;
    /**
     * 车次
     * Train number
     */
    private List<BaiduWord> train_num;
    /**
     * 目的地站
     * Destination station
     */
    private List<BaiduWord> destination_station;
    /**
     * 日期
     */
    private List<BaiduWord> date;
    /**
     * 票价
     * Price
     */
    private List<BaiduWord> ticket_rates;
    /**
     * 座位类别
     * Seat class
     */
    private List<BaiduWord> seat_category;
    /**
     * 乘客姓名
     * Passenger name
     */
    private List<BaiduWord> name;
    /**
     * 乘客身份证号
     * Passenger ID No
     */
    private List<BaiduWord> ID_card;
    /**
     * 订单号
     * Order No
     */
    private List<BaiduWord> serial_number;
    /**
     * 售票点
     * Ticket sales site
     */
    private List<BaiduWord> sales_station;
    /**
     * 发车时间
     * Departure time
     */
    private List<BaiduWord> time;
    /**
     * 座位号
     * Seat number
     */
    private List<BaiduWord> seat_num;
    /**
     * 等候区
     * Waiting area
     */
    private List<BaiduWord> Waiting_area;
    /**
     * 退票标识
     * Refund flag
     */
    private List<BaiduWord> refund_flag;
    /**
     * 发票号码
     * Invoice No
     */
    private List<BaiduWord> invoice_num;
    /**
     * 开票日期
     * Bill date
     */
    private List<BaiduWord> invoice_date;
    /**
     * 票价
     * Fare
     */
    private List<BaiduWord> fare;
    /**
     * 增值税率或征收率
     * VAT rate or collection rate(%)
     */
    private List<BaiduWord> taxRate;
    /**
     * 增值税税额
     * VAT amount(¥)
     */
    private List<BaiduWord> tax;
    /**
     * 电子客票号
     * Ticket number (e-ticket number)
     */
    private List<BaiduWord> elec_ticket_num;
}
