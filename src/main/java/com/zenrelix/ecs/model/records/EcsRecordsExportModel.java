package com.zenrelix.ecs.model.records;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

/**
 * 报销记录导出模型
 */
@Data
public class EcsRecordsExportModel {

    /**
     * 申请人部门
     */
    @JsonProperty("creatorDeptName")
    private String creatorDeptName;

    /**
     * 报销流程状态
     */
    @JsonProperty("auditStatus")
    private String auditStatus;

    /**
     * 报销流程状态名称
     */
    @JsonProperty("auditStatusName")
    private String auditStatusName;

    /**
     * 单据类型Code
     */
    @JsonProperty("recordTypeCode")
    private String recordTypeCode;

    /**
     * 单据类型
     */
    @JsonProperty("recordType")
    private String recordType;

    /**
     * 单据编号
     */
    @JsonProperty("orderNumber")
    private String orderNumber;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 提报人Code
     */
    @JsonProperty("submitterCode")
    private String submitterCode;

    /**
     * 提报人
     */
    @JsonProperty("submitterName")
    private String submitterName;

    /**
     * 报销人Code
     */
    @JsonProperty("reimbCode")
    private String reimbCode;

    /**
     * 报销人
     */
    @JsonProperty("reimbName")
    private String reimbName;

    /**
     * 申请时间
     */
    @JsonProperty("creatorTime")
    private Date creatorTime;

    /**
     * 申请组织架构部门
     */
    @JsonProperty("organizationName")
    private String organizationName;

    /**
     * 申请金额
     */
    @JsonProperty("reimbAmount")
    private String reimbAmount;

    /**
     * 申请报销时间
     */
    @JsonProperty("reimbTime")
    private Date reimbTime;

    /**
     * 实付金额
     */
    @JsonProperty("payAmount")
    private String payAmount;

    /**
     * 应支付金额
     */
    @JsonProperty("payableAmount")
    private String payableAmount;

    /**
     * 收款账号
     */
    @JsonProperty("receivingAccount")
    private String receivingAccount;

    /**
     * 收款账户名称
     */
    @JsonProperty("accountName")
    private String accountName;

    /**
     * 开户行名称
     */
    @JsonProperty("bankName")
    private String bankName;

    /**
     * 开户行支行名称
     */
    @JsonProperty("bankBranch")
    private String bankBranch;

    /**
     * 账户类型
     */
    @JsonProperty("accountType")
    private String accountType;

    /**
     * 申请项目编码
     */
    @JsonProperty("projectCodes")
    private String projectCodes;

    /**
     * 申请项目名称
     */
    @JsonProperty("projectNames")
    private String projectNames;

    /**
     * 申请发票总金额
     */
    @JsonProperty("invoiceAmount")
    private String invoiceAmount;

    /**
     * 申请税额
     */
    @JsonProperty("taxAmount")
    private String taxAmount;

    /**
     * 提报公司编码
     */
    @JsonProperty("companyCode")
    private String companyCode;

    /**
     * 提报公司名称
     */
    @JsonProperty("companyName")
    private String companyName;

    /**
     * 财务审批状态
     */
    @JsonProperty("reviewStatus")
    private String reviewStatus;

    /**
     * 财务审批状态名称
     */
    @JsonProperty("reviewStatusName")
    private String reviewStatusName;

    /**
     * 财务提交审批时间
     */
    @JsonProperty("submitReviewTime")
    private Date submitReviewTime;

    /**
     * 财务提交审批用户ID
     */
    @JsonProperty("submitReviewUserId")
    private String submitReviewUserId;

    /**
     * 财务提交审批用户姓名
     */
    @JsonProperty("submitReviewUserName")
    private String submitReviewUserName;

    /**
     * 财务审批完成时间
     */
    @JsonProperty("reviewTime")
    private Date reviewTime;

    /**
     * 财务审批用户ID
     */
    @JsonProperty("reviewUserId")
    private String reviewUserId;

    /**
     * 财务审批用户姓名
     */
    @JsonProperty("reviewUserName")
    private String reviewUserName;

}
