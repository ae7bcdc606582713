package com.zenrelix.ecs.docking.entity.nc.voucher;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

/**
 *现金流量
 */
@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class CashFlowItem {

    /**
     * 现金流量表，m_pk_currtype，币种
     */
    @XmlElement(name ="m_pk_currtype")
    private String mpkCurrtype;

    /**
     * 现金流量表，money，原币
     */
    @XmlElement(name ="money")
    private BigDecimal money;

    /**
     * 现金流量表，moneyglobal，全局本位币
     */
    @XmlElement(name ="moneyglobal")
    private String moneyGlobal;

    /**
     * 现金流量表，moneygroup，集团本位币
     */
    @XmlElement(name ="moneygroup")
    private String moneyGroup;

    /**
     * 现金流量表，moneymain，本位币
     */
    @XmlElement(name ="moneymain")
    private String moneyMain;

    /**
     * 现金流量表，pk_cashflow，现金流量项目
     */
    @XmlElement(name ="pk_cashflow")
    private String pkCashFlow;
}
