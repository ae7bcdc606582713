/*
 * Lombok data class holding an invoice's date, code, sum, number and verify code, each as a plain
 * string.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.model.response;

import lombok.Data;

@Data
public class TextInVerifyVatParams {
    private String invoiceDate;
    private String invoiceCode;
    private String invoiceSum;
    private String verifyCode;
    private String invoiceNo;
}
