/*
 * Holds one payment detail row as plain strings. Each field is bound by field access to a child
 * element of the same name, and Lombok's @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.zenrelix.ecs.docking.entity.sk.queue;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

import lombok.Data;

@Data
@XmlAccessorType(XmlAccessType.FIELD)
public class FndarRow {

    /**
     * 交易流水号
     */
    @XmlElement(name = "fndarNum")
    private String fndarNum;

    /**
     * 收款方账号
     */
    @XmlElement(name = "rcvpyAccnum")
    private String rcvpyAccnum;

    /**
     * 收款方户名
     */
    @XmlElement(name = "rcvpyAccnm")
    private String rcvpyAccnm;

    /**
     * 收款方开户行名称
     */
    @XmlElement(name = "rcvpartyDepbnkId")
    private String rcvpartyDepbnkId;

    /**
     * 收款方账号对应的联行号
     */
    @XmlElement(name = "rcvpartyBnkgId")
    private String rcvpartyBnkgId;

    /**
     * 当次交易对手交易方式  03			02
     * 对私本行转账 D1         对公本行转账 D3
     * 对公跨行本行人行 D2
     * 对公跨行他行人行 D4
     */
    @XmlElement(name = "txnCntprTp")
    private String txnCntprTp;

    /**
     * 付款方账号类型
     * 对公 0
     * 对私 1
     */
    @XmlElement(name = "pyAccTp")
    private String pyAccTp;

    /**
     *交易金额
     */
    @XmlElement(name = "amt")
    private String amt;

    /**
     * 交易币种   固定CNY
     */
    @XmlElement(name = "currencyID")
    private String currencyID;

    /**
     * 摘要
     */
    @XmlElement(name = "pscpt")
    private String pscpt;

    /**
     *备注
     */
    @XmlElement(name = "rmrk")
    private String rmrk;

}
