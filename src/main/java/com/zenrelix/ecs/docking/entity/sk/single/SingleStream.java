package com.zenrelix.ecs.docking.entity.sk.single;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import lombok.Data;

@Data
@XmlRootElement(name = "stream" )
@XmlAccessorType(XmlAccessType.FIELD)
public class SingleStream {
    /**
     * 数据区_历史交易 (必录)
     */
    @XmlElement(name = "action")
    private String action;

    /**
     *  用户id (必录)
     */
    @XmlElement(name = "userName")
    private String userName;

    /**
     *  外部流水号(业务系统流水号)
     */
    @XmlElement(name = "externalNum")
    private String externalNum;

    /**
     * 联动付款标识  (必录)
     */
    @XmlElement(name = "linkPayFlag")
    private String linkPayFlag;

    /**
     * 付款账号(借记卡) (必录)
     */
    @XmlElement(name = "pypartyAccnum")
    private String pypartyAccnum;

    /**
     * 收款账户(银行卡或帐簿号)
     */
    @XmlElement(name = "rcvpyAccnum")
    private String rcvpyAccnum;

    /**
     * 收款账户户名
     */
    @XmlElement(name = "rcvpyAccnm")
    private String rcvpyAccnm;

    /**
     * 收款行名称(即存款行名称) (必录)
     */
    @XmlElement(name = "rcvpartyDepbnkId")
    private String rcvpartyDepbnkId;

    /**
     * 收款行联行号(即存款行联行号) (必录)
     */
    @XmlElement(name = "rcvpartyBnkgId")
    private String rcvpartyBnkgId;

    /**
     * 交易客户类型（1：互联网企业，2：其他企业）(必录)
     */
    @XmlElement(name = "txnCntprTp")
    private String txnCntprTp;

    /**
     * 交易金额 (必录)
     */
    @XmlElement(name = "amt")
    private BigDecimal amt;

    /**
     * 币种  (必录)
     * 04	美元
     * 05	新西兰元
     * 06	意大利里拉
     * 08	ALL/列克
     * 12	阿尔及利亚第纳尔
     * 13	荷兰 盾
     * 15	比利时法郎
     * 20	东加勒比元
     * 26	文莱元
     * 27	加拿大元
     * 28	澳大利亚元
     * 29	印度尼西亚卢比
     * 31	人民币元
     * 32	丹麦克朗
     * 33	爱尔兰镑
     * 34	日元
     * 38	挪威克朗
     * 44	新加坡元
     * 51	瑞典克朗
     * 54	特别协定提款权
     * 56	德国马克
     * 58	WIR瑞士法郎
     * 72	芬兰马克
     * 74	新台币
     * 84	中非法郎
     * 85	希腊德拉赫马
     * 86	欧元
     * 88	瑞士法郎
     * 99	西非法郎
     */
    @XmlElement(name = "currencyID")
    private String currencyID;

    /**
     * 是否跨行         0本行    1跨行
     */
    @XmlElement(name = "isInterbnk")
    private String isInterbnk;

    /**
     * 加急 0 否    1是
     */
    @XmlElement(name = "urgntAprvFlag")
    private String urgntAprvFlag;

    /**
     * 是否排队 	0为现在立即付款 	1为排队延时付款
     */
    @XmlElement(name = "pyTmlnsFlag")
    private String pyTmlnsFlag;

    /**
     * 排队时间 	 格式194500
     */
    @XmlElement(name = "rsrvtnTms")
    private String rsrvtnTms;

    /**
     * 用途说明
     */
    @XmlElement(name = "pscpt")
    private String pscpt;

    /**
     * 备注
     */
    @XmlElement(name = "rmrk")
    private String rmrk;

    /**
     * 账户类型  1：对公账户 2：城镇储蓄账户
     */
    @XmlElement(name = "pyAccTp")
    private String pyAccTp;

}
