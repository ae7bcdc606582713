/*
 * Holds one payment record row for a list response, serialized by Jackson with field names fixed
 * by @JsonProperty. Both Date fields render as "yyyy-MM-dd HH:mm:ss" in GMT+8, so a time of
 * 00:00:00 UTC appears as 08:00:00 the same day. The amount stays a BigDecimal, so no
 * floating-point rounding is added.
 */
package com.zenrelix.ecs.model.ecspaymentrecords;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString, and Jackson reads and writes
 * the fields through them.
 */
@Data
public class EcsPaymentRecordsListVO {

    /**
     * 付款记录表id
     */
    private String id;

    private String encode;

    /**
     * 来源单据id
     */
    @JsonProperty("sourceId")
    private String sourceId;
    /**
     * 来源单据编号
     */
    @JsonProperty("sourceCode")
    private String sourceCode;

    /**
     * 来源单据类型
     */
    @JsonProperty("sourceType")
    private String sourceType;

    /**
     * 业务标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 付款账户
     */
    @JsonProperty("payAcc")
    private String payAcc;

    /**
     * 收款账户
     */
    @JsonProperty("rcvAcc")
    private String rcvAcc;

    /**
     * 收款账户名称
     */
    @JsonProperty("rcvAccName")
    private String rcvAccName;

    /**
     * 付款金额
     */
    @JsonProperty("amt")
    private BigDecimal amt;

    /**
     * 处理状态
     */
    @JsonProperty("statusText")
    private String statusText;

    /**
     * 付款状态
     */
    @JsonProperty("payState")
    private String payState;

    /**
     * 回执状态
     */
    @JsonProperty("receiptState")
    private String receiptState;

    /**
     * 回执url
     */
    @JsonProperty("receiptUrl")
    private String receiptUrl;

    /**
     * 上传状态
     */
    @JsonProperty("payVoucherStatus")
    private String payVoucherStatus;
    /**
     * 上传时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    @JsonProperty("payVoucherTime")
    private Date payVoucherTime;

    /**
     * 凭证单号
     */
    @JsonProperty("payVoucherNum")
    private String payVoucherNum;

    /**
     * 备注
     */
    @JsonProperty("description")
    private String description;

    /**
     * 推送时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone="GMT+8")
    private Date creatorTime;

}
