/*
 * Plain data holder for the fields read from a non-tax invoice, with each value kept as an
 * unparsed String and the line items held as a list of NonTaxInvoiceDetails.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; nothing checks the fields, so
 * any of them, including the detail list, may stay null.
 */
@Data
public class NonTaxInvoice {
    /**
     * 其他信息
     */
    private String additionalInfo;
    /**
     * 发票代码
     */
    private String invoiceCode;

    /**
     * 发票日期
     */
    private String invoiceDate;

    /**
     * 发票明细
     */
    private List<NonTaxInvoiceDetails> invoiceDetails;

    /**
     * 发票号码
     */
    private String invoiceNumber;

    /**
     * 收款人
     */
    private String payeeName;

    /**
     * 付款方统一社会信用代码
     */
    private String payerCreditCode;

    /**
     * 付款方名称
     */
    private String payerName;

    /**
     * 收款方名称
     */
    private String recipient;

    /**
     * 复核人
     */
    private String reviewer;

    /**
     * 发票标题
     */
    private String title;

    /**
     * 发票合计金额
     */
    private String totalAmount;

    /**
     * 发票合计金额大写
     */
    private String totalAmountInWords;

    /**
     * 校验码
     */
    private String validationCode;
}
