/*
 * Lombok @Data bean for one detail line of a non-tax receipt, with all seven values kept as
 * strings.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.model;

import lombok.Data;

/**
 * 非税收入票据明细行
 */
@Data
public class NonTaxInvoiceDetails {
    private String itemName;
    private String number;
    private String unit;
    private String quantity;
    private String standards;
    private String amount;
    private String remark;
}
