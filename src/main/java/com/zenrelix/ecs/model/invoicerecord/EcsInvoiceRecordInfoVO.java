/*
 * One invoice receipt record: which record and invoice, an Integer invoiceStatus, where the
 * invoice is stored, who received it and when, plus the invoice's type and number.
 */
package com.zenrelix.ecs.model.invoicerecord;

import lombok.Data;

import java.util.Date;

/**
 * 收票记录
 */
@Data
public class EcsInvoiceRecordInfoVO {

    private String id;

    private String recordId;

    private String invoiceId;

    private Integer invoiceStatus;

    private String storageLocation;

    private String receivedUserId;

    private String receivedUserName;

    private Date receivedTime;

    private String remark;

    private String invoiceType;

    private String invoiceNumber;

}
