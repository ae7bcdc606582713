/*
 * Holds one printed invoice's recognized fields as a plain mutable bean; Lombok's @Data generates
 * the getters, setters, equals, hashCode and toString from every field below.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

@Data
public class CommonPrintedInvoice {
    private String title;
    private String formType;
    private String invoiceCode;
    private String invoiceNumber;
    private String printedInvoiceCode;
    private String printedInvoiceNumber;
    private String invoiceDate;
    /**
     * Dates, amounts, quantities and prices are held as unparsed text, so callers must convert
     * them and handle blank or malformed values themselves.
     */
    private String totalAmount;
    private String sellerName;
    private String sellerTaxNumber;
    private String purchaserName;
    private String purchaserTaxNumber;
    private String drawer;
    private String recipient;
    private String remarks;
    private String invoiceDetails;
    private String itemName;
    private String unit;
    private String quantity;
    private String unitPrice;
    private String amount;
    private String ftype;
}
