/*
 * Edit form for a payment record with the detail view's fields except creatorTime. @JsonProperty
 * keeps every request key equal to the field name, so bodies must use these exact camel-case keys.
 */
package com.zenrelix.ecs.model.ecspaymentrecords;

import com.fasterxml.jackson.annotation.JsonProperty;
import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

/**
 * 支付记录 修改表单
 */
@Data
public class EcsPaymentRecordsUpForm {
    @JsonProperty("id")
    private String id;
    @JsonProperty("enCode")
    private String enCode;
    @JsonProperty("sourceId")
    private String sourceId;
    @JsonProperty("sourceCode")
    private String sourceCode;
    @JsonProperty("sourceType")
    private String sourceType;
    @JsonProperty("title")
    private String title;
    @JsonProperty("payAcc")
    private String payAcc;
    @JsonProperty("rcvAcc")
    private String rcvAcc;
    @JsonProperty("rcvAccName")
    private String rcvAccName;
    /**
     * Binding into BigDecimal keeps the submitted amount exact, with no floating-point rounding.
     */
    @JsonProperty("amt")
    private BigDecimal amt;
    @JsonProperty("statusText")
    private String statusText;
    @JsonProperty("payState")
    private String payState;
    @JsonProperty("receiptState")
    private String receiptState;
    @JsonProperty("receiptUrl")
    private String receiptUrl;
    @JsonProperty("payVoucherStatus")
    private String payVoucherStatus;
    /**
     * Binds to a Date through Jackson, so the request must send a date format that configuration
     * accepts.
     */
    @JsonProperty("payVoucherTime")
    private Date payVoucherTime;
    @JsonProperty("payVoucherNum")
    private String payVoucherNum;
    @JsonProperty("description")
    private String description;
}
