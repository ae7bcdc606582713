/*
 * Request form for a payment record, bound from JSON whose keys equal the field names through
 * JsonProperty, with Swagger labels for the API docs.
 */
package com.zenrelix.ecs.model.ecspaymentcategories;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * 付款类别
 *
 */
@Data
public class EcsPaymentCategoriesCrForm {

    @JsonProperty("sourceNumber")
    @ApiModelProperty("来源单号")
    private String sourceNumber;

    @JsonProperty("orderNumber")
    @ApiModelProperty("付款单号")
    private String orderNumber;

    @JsonProperty("title")
    @ApiModelProperty("标题")
    private String title;

    /**
     * This is the receiving card, while payAccount is the paying card.
     */
    @JsonProperty("bankCardNo")
    @ApiModelProperty("收款银行卡号")
    private String bankCardNo;

    @JsonProperty("payAccount")
    @ApiModelProperty("付款卡号")
    private String payAccount;

    /**
     * The amount stays a string; this form does no numeric parsing or scale check.
     */
    @JsonProperty("payAmount")
    @ApiModelProperty("支付金额")
    private String payAmount;

    @JsonProperty("recordType")
    @ApiModelProperty("记录类型")
    private String recordType;

    @JsonProperty("submitReviewUserName")
    @ApiModelProperty("提交复核人名称")
    private String submitReviewUserName;

    /**
     * Both review times are free strings, and no date format is enforced here.
     */
    @JsonProperty("submitReviewTime")
    @ApiModelProperty("提交复核时间")
    private String submitReviewTime;

    @JsonProperty("reviewTime")
    @ApiModelProperty("复核时间")
    private String reviewTime;

}
