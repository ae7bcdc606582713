/*
 * Carries invoice fields as a plain mutable data object, with each scalar kept as a String plus a
 * list of detail entries.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import java.util.List;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields, and every
 * field starts null until set.
 */
@Data
public class Invoice {
    private String invoiceCode;
    private String invoiceNumber;
    private String invoiceDate;
    private String machineCode;
    private String checkCode;
    private String purchaserName;
    private String passwordArea;
    /**
     * Amounts stay as Strings here, so any numeric parsing falls to callers.
     */
    private String invoiceAmountPreTax;
    private String invoiceTax;
    private String totalAmountInWords;
    private String totalAmount;
    private String sellerName;
    private String sellerTaxNumber;
    private String sellerContactInfo;
    private String sellerBankAccountInfo;
    private String drawer;
    private String title;
    private String invoiceType;
    private String formType;
    private String printedInvoiceCode;
    private String printedInvoiceNumber;
    private String purchaserBankAccountInfo;
    private String purchaserContactInfo;
    private String purchaserTaxNumber;
    private String recipient;
    private String remarks;
    private String reviewer;
    private String specialTag;
    /**
     * Stays null rather than empty until a setter assigns it.
     */
    private List<InvoiceDetails> invoiceDetails;

}
