/*
 * Holds a quota invoice's code, number, title, form type and total amount, each as a String.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

/**
 * Lombok names the Amount accessors getAmount and getAmountInWords.
 */
@Data
public class QuotaInvoice {
    /**
     * 发票代码
     */
    private String invoiceCode;
    /**
     * 发票号码
     */
    private String invoiceNumber;
    /**
     * 合计金额大写
     */
    private String AmountInWords;
    /**
     * 合计金额
     */
    private String Amount;
    /**
     * 发票标题
     */
    private String title;
    /**
     * 发票类型
     */
    private String formType;

}
