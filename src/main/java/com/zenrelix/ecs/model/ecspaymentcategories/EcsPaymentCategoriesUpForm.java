/*
 * Carries one payment record's fields between client and server, each held as a String, with
 * @JsonProperty fixing each JSON key and @ApiModelProperty giving its Swagger description. Since
 * payAmount and the time fields are plain strings, Jackson parses no numbers or dates, so their
 * format is whatever the caller sends.
 */
package com.zenrelix.ecs.model.ecspaymentcategories;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class EcsPaymentCategoriesUpForm {

    @ApiModelProperty(value = "复核时间")
    private String id;

    /**
     * 来源单号
     */
    @JsonProperty("sourceNumber")
    @ApiModelProperty(value = "来源单号")
    private String sourceNumber;

    /**
     * 付款单号
     */
    @JsonProperty("orderNumber")
    @ApiModelProperty(value = "付款单号")
    private String orderNumber;

    /**
     * 标题
     */
    @JsonProperty("title")
    @ApiModelProperty(value = "标题")
    private String title;
    /**
     * 收款银行卡号
     */
    @JsonProperty("bankCardNo")
    @ApiModelProperty(value = "收款银行卡号")
    private String bankCardNo;
    /**
     * 付款卡号
     */
    @JsonProperty("payAccount")
    @ApiModelProperty(value = "付款卡号")
    private String payAccount;
    /**
     * 支付金额
     */
    @JsonProperty("payAmount")
    @ApiModelProperty(value = "支付金额")
    private String payAmount;
    /**
     * 记录类型
     */
    @JsonProperty("recordType")
    @ApiModelProperty(value = "记录类型")
    private String recordType;
    /**
     * 提交复核人名称
     */
    @JsonProperty("submitReviewUserName")
    @ApiModelProperty(value = "提交复核人名称")
    private String submitReviewUserName;
    /**
     * 提交复核时间
     */
    @JsonProperty("submitReviewTime")
    @ApiModelProperty(value = "提交复核时间")
    private String submitReviewTime;
    /**
     * 复核时间
     */
    @JsonProperty("reviewTime")
    @ApiModelProperty(value = "复核时间")
    private String reviewTime;
}
