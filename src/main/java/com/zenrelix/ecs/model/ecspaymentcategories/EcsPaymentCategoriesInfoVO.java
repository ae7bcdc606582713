/*
 * Carries one payment record as a flat set of text fields for JSON output, with Lombok generating
 * accessors, equals, hashCode and toString and each Jackson key matching its field name.
 */
package com.zenrelix.ecs.model.ecspaymentcategories;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class EcsPaymentCategoriesInfoVO {
    @JsonProperty("id")
    @ApiModelProperty("主键")
    private String id;

    @JsonProperty("sourceNumber")
    @ApiModelProperty("来源单号")
    private String sourceNumber;

    @JsonProperty("orderNumber")
    @ApiModelProperty("付款单号")
    private String orderNumber;

    @JsonProperty("title")
    @ApiModelProperty("标题")
    private String title;

    @JsonProperty("bankCardNo")
    @ApiModelProperty("收款银行卡号")
    private String bankCardNo;

    /**
     * Holds the paying card, separate from the receiving card in bankCardNo above.
     */
    @JsonProperty("payAccount")
    @ApiModelProperty("付款卡号")
    private String payAccount;

    /**
     * The amount is kept as a String, so no numeric parsing or rounding happens in this class.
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
     * The review timestamps are also plain strings, so their format is whatever the code that
     * fills them writes.
     */
    @JsonProperty("submitReviewTime")
    @ApiModelProperty("提交复核时间")
    private String submitReviewTime;

    @JsonProperty("reviewTime")
    @ApiModelProperty("复核时间")
    private String reviewTime;
}
