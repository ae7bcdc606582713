package com.zenrelix.ecs.docking.entity.nc.voucher;

import java.math.BigDecimal;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

/**
 * @program: ECS
 * @description: NC凭证详细
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class Item {

    /**
     * 分录序号
     */
    @XmlElement(name = "detailindex")
    private int detailindex;

    /**
     * 分录摘要
     */
    @XmlElement(name = "explanation")
    private String explanation;

    /**
     * 核销日期
     */
    @XmlElement(name = "verifydate")
    private String verifydate;

    /**
     * 单价
     */
    @XmlElement(name = "price")
    private String price;

    /**
     * 记账本位币汇率
     */
    @XmlElement(name = "excrate2")
    private String excrate2;

    /**
     * 数量借方
     */
    @XmlElement(name = "debitquantity")
    private String debitquantity;

    /**
     * 原币借方
     */
    @XmlElement(name = "debitamount")
    private BigDecimal debitamount;

    /**
     * 本币借方
     */
    @XmlElement(name = "localdebitamount")
    private BigDecimal localdebitamount;

    /**
     * 集团本币借方
     */
    @XmlElement(name = "groupdebitamount")
    private String groupdebitamount;

    /**
     * 全局本币借方
     */
    @XmlElement(name = "globaldebitamount")
    private String globaldebitamount;

    /**
     * 数量贷方
     */
    @XmlElement(name = "creditquantity")
    private String creditquantity;

    /**
     * 原币贷方
     */
    @XmlElement(name = "creditamount")
    private BigDecimal creditamount;

    /**
     * 本币贷方
     */
    @XmlElement(name = "localcreditamount")
    private BigDecimal localcreditamount;

    /**
     * 集团本币贷方
     */
    @XmlElement(name = "groupcreditamount")
    private String groupcreditamount;

    /**
     * 全局本币贷方
     */
    @XmlElement(name = "globalcreditamount")
    private String globalcreditamount;

    /**
     * 票据类型
     */
    @XmlElement(name = "billtype")
    private String billtype;

    /**
     * 银行账号
     */
    @XmlElement(name = "bankaccount")
    private String bankaccount;

    /**
     * 结算方式
     */
    @XmlElement(name = "checkstyle")
    private String checkstyle;

    /**
     * 票据号
     */
    @XmlElement(name = "checkno")
    private String checkno;

    /**
     * 票据日期
     */
    @XmlElement(name = "checkdate")
    private String checkdate;

    /**
     * 引用源单据ID
     */
    @XmlElement(name = "bill_id")
    private String billId;

    /**
     * 引用源单据日期
     */
    @XmlElement(name = "bill_date")
    private String billDate;

    /**
     * 币种编码
     */
    @XmlElement(name = "pk_currtype")
    private String pk_currtype;

    /**
     * 科目编码
     */
    @XmlElement(name = "pk_accasoa")
    private String pk_accasoa;

    /**
     * 辅助核算
     */
    @XmlElement(name = "ass")
    private List<Ass> assList;

    /**
     * 现金流量详细
     */
    @XmlElement(name = "cashFlow")
    private CashFlow cashFlow;


}
