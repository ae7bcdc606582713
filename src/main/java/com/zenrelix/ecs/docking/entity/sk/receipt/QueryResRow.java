/*
 * Holds one row of a receipt query result as plain strings: transaction date, type, currency and
 * amount, both accounts and their banks, the receipt and bank serial numbers, our own batch and
 * receipt numbers, and the message and summary texts.
 */
package com.zenrelix.ecs.docking.entity.sk.receipt;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for all seventeen fields, and
 * amounts and dates stay strings, so nothing here parses or validates them.
 */
@Data
public class QueryResRow {
    /**
     * 日期
     */
    private String date;

    /**
     * 交易日期
     */
    private String txnDt;

    /**
     * 交易账号名称
     */
    private String pyAccnm;

    /**
     * 对方开户行名称
     */
    private String cptBnkNm;

    /**
     * 回单流水号
     */
    private String rcptNum;

    /**
     * 交易账号
     */
    private String pyAccnum;

    /**
     * 银行流水号
     */
    private String bnkSrlnum;

    /**
     * 开户行名称
     */
    private String opnBnkNm;

    /**
     * 对方账号
     */
    private String rcvpyAccnum;

    /**
     * 我方回单批次编号
     */
    private String externalBatNum;

    /**
     * 交易类型
     */
    private String txnTp;

    /**
     * 交易币种
     */
    private String curr;

    /**
     * 我方回单编号
     */
    private String externalNum;

    /**
     * 对方账号名称
     */
    private String rcvpyAccnm;

    /**
     * 交易金额
     */
    private String txnAmt;

    /**
     * 附言
     */
    private String lvmsg;

    /**
     * 摘要
     */
    private String smy;
}
