/*
 * Bundles one invoice file's path, page image, verification status and recognized invoice fields
 * and amounts into a mutable value object.
 */
package com.zenrelix.ecs.model.pdf;

import lombok.Data;

import java.awt.image.BufferedImage;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field, including the image.
 */
@Data
public class EcsRecordPdfInvoiceFileVO {
    private String path;
    private Integer verifyStatus;
    private Date verifyTime;
    private BufferedImage image;
    private String invoiceKind;
    private String ocrSource;
    private String invoiceType;
    private String invoiceOp;
    private String invoiceDate;
    private String invoiceNumber;
    private String taxRate;
    private BigDecimal preTaxAmount;
    private BigDecimal taxAmount;
    private BigDecimal deductibleTax;
    private BigDecimal totalAmount;
    private Integer currentPage;
    private Integer half;
    private Integer imageUnit;
    /**
     * Unlike the nullable Integer fields, these primitive floats read as 0 when never set.
     */
    private float imageWidth;
    private float imageHeight;

}
