/*
 * Lombok @Data bean for a roll-ticket invoice, holding header fields as strings and a list of
 * InvoiceDetails lines. Getters and setters are generated for each field, and one extra getter is
 * written by hand.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

import java.util.List;

/**
 * 增值税普通发票（卷票）
 */
@Data
public class RollTicket {
    private String title;
    private String formType;
    private String invoiceCode;
    private String invoiceNumber;
    private String invoiceDate;
    private String machineCode;
    private String checkCode;
    private String sellerName;
    private String sellerTaxNumber;
    private String purchaserName;
    private String purchaserTaxNumber;
    private String totalAmount;
    private String totalAmountInWords;
    private List<InvoiceDetails> invoiceDetails;

    /**
     * 购方税号：阿里云字段名为 purchaserTaxNumber
     */
    public String getPurchaserTaxCode() {
        // Reads the same field as the generated getPurchaserTaxNumber, under a second name.
        return purchaserTaxNumber;
    }
}
