/*
 * Carries one row of a list view as a plain data holder, combining workflow identifiers, company
 * details, payment numbers and review status for JSON output. It has no logic or shared state, so
 * fields can be set in any order.
 */
package com.zenrelix.ecs.model.ecspaymentcategories;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString, so every field is compared
 * in equality.
 */
@Data
public class EcsPaymentCategoriesListVO {

    /**
     * 主键
     */
    @ApiModelProperty("主键")
    private String id;

    @JsonProperty("flowState")
    private Integer flowState;

    @JsonProperty("flowId")
    private String flowId;

    @JsonProperty("taskId")
    private String taskId;

    @JsonProperty("enCode")
    private String enCode;

    @JsonProperty("taskOperatorId")
    private String taskOperatorId;

    @JsonProperty("taskNodeId")
    private String taskNodeId;

    @JsonProperty("status")
    private Integer status;

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("companyName")
    private String companyName;

    private String reimbCompany;

    @JsonProperty("reimbCompanyName")
    private String reimbCompanyName;

    private String sourceId;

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

    @JsonProperty("payAccount")
    @ApiModelProperty("付款卡号")
    private String payAccount;

    /**
     * Kept as text, so the amount passes through without numeric parsing or rounding.
     */
    @JsonProperty("payAmount")
    @ApiModelProperty("支付金额")
    private String payAmount;

    @JsonProperty("recordType")
    private String recordType;

    @JsonProperty("auditStatus")
    private String auditStatus;

    @JsonProperty("auditStatusName")
    private String auditStatusName;

    @JsonProperty("reviewStatus")
    private String reviewStatus;

    @JsonProperty("submitReviewUserName")
    @ApiModelProperty("提交复核人名称")
    private String submitReviewUserName;

    /**
     * Review times are strings, so any formatting happens before they are set.
     */
    @JsonProperty("submitReviewTime")
    @ApiModelProperty("提交复核时间")
    private String submitReviewTime;

    @JsonProperty("reviewTime")
    @ApiModelProperty("复核时间")
    private String reviewTime;

    /**
     * Unlike the string times, this Date is formatted by the mapper's date settings.
     */
    private Date creatorTime;

    private String creatorUserId;

}
