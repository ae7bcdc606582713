/*
 * Lombok @Data bean for one invoice detail line; every value, including quantity, price, rate and
 * tax, is kept as text.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

/**
 * 发票明细行
 */
@Data
public class InvoiceDetails {
    private String itemName;
    private String specification;
    private String unit;
    private String quantity;
    private String unitPrice;
    private String amount;
    private String taxRate;
    private String tax;
}
