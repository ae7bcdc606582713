/*
 * Carries the data of one advance-payment form in a workflow task request, so that its fields
 * travel with whatever the inherited FlowTaskRequest part holds. Jackson binds each JSON property
 * to the field whose @JsonProperty name matches it, and the names here equal the field names. The
 * form covers the applicant, the cost centre and the reimbursing unit, budget subjects, amounts
 * and expected dates. It also covers optional contract, project, bid, refund and customer details,
 * plus the audit status and an uploaded return file. Every field is an object type, so any
 * property missing from the JSON stays null rather than taking a default value, and callers must
 * check for null before doing arithmetic.
 */
package com.zenrelix.ecs.model.ecsadvancepayment;

import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class EcsAdvancePaymentUpForm extends FlowTaskRequest {
    /**
     * 主键ID
     */
    @JsonProperty("id")
    private String id;
    /**
     * 成本中心id
     */
    @JsonProperty("companyId")
    private String companyId;
    /**
     * 成本中心名称
     */
    @JsonProperty("companyName")
    private String companyName;
    /**
     * 报销单位
     */
    @JsonProperty("reimbCompany")
    private String reimbCompany;
    /**
     * 报销单位名称
     */
    @JsonProperty("reimbCompanyName")
    private String reimbCompanyName;
    /**
     * 单据编号
     */
    @JsonProperty("orderNumber")
    private String orderNumber;
    /**
     * 表单类型code
     */
    @JsonProperty("recordTypeCode")
    private String recordTypeCode;
    /**
     * 表单类型name
     */
    @JsonProperty("recordType")
    private String recordType;
    /**
     * 申请人id
     */
    @JsonProperty("userId")
    private String userId;
    /**
     * 申请人
     */
    @JsonProperty("applicantInfo")
    private String applicantInfo;
    /**
     * 申请标题
     */
    @JsonProperty("title")
    private String title;
    /**
     * 年份/记录年份
     */
    @JsonProperty("recordYear")
    private String recordYear;
    /**
     * 费控预算id
     */
    @JsonProperty("budgetId")
    private String budgetId;
    /**
     * 一级科目代码
     */
    @JsonProperty("parentSubjectCode")
    private String parentSubjectCode;
    /**
     * 一级科目名称
     */
    @JsonProperty("parentSubjectName")
    private String parentSubjectName;
    /**
     * 二级科目代码
     */
    @JsonProperty("subjectCode")
    private String subjectCode;
    /**
     * 二级科目名称
     */
    @JsonProperty("subjectName")
    private String subjectName;
    /**
     * 申请部门id
     */
    @JsonProperty("organizationId")
    private String organizationId;
    /**
     * 申请部门
     */
    @JsonProperty("organizationName")
    private String organizationName;
    /**
     * 预付款原因
     */
    @JsonProperty("reasons")
    private String reasons;
    /**
     * 申请预付款总金额
     */
    @JsonProperty("totalAdvanceAmount")
    private BigDecimal totalAdvanceAmount;
    /**
     * 还款金额
     */
    @JsonProperty("repaymentAmount")
    private BigDecimal repaymentAmount;
    /**
     * 已上传还款附件对应金额
     */
    @JsonProperty("repayingAmount")
    private BigDecimal repayingAmount;
    /**
     * 预付款申请提交时间
     */
    @JsonProperty("advanceSubmitTime")
    private Date advanceSubmitTime;
    /**
     * 预计归还时间
     */
    @JsonProperty("advancePredictTime")
    private Date advancePredictTime;
    /**
     * 实际归还时间
     */
    @JsonProperty("advanceActualTime")
    private Date advanceActualTime;
    /**
     * 银行卡
     */
    @JsonProperty("bankCardId")
    private String bankCardId;
    /**
     * 是否有合同
     */
    @JsonProperty("hasContract")
    private String hasContract;
    /**
     * 合同Id
     */
    @JsonProperty("contractId")
    private String contractId;
    /**
     * 合同编号/编码
     */
    @JsonProperty("contractCode")
    private String contractCode;
    /**
     * 合同名称
     */
    @JsonProperty("contractName")
    private String contractName;
    /**
     * 项目id
     */
    @JsonProperty("projectId")
    private String projectId;
    /**
     * 项目编号/编码
     */
    @JsonProperty("projectCode")
    private String projectCode;
    /**
     * 项目名称
     */
    @JsonProperty("projectName")
    private String projectName;
    /**
     * 合同申请纠纷金额
     */
    @JsonProperty("disputeAmount")
    private BigDecimal disputeAmount;
    /**
     * 预计请款时间
     */
    @JsonProperty("requestPaymentTime")
    private Date requestPaymentTime;
    /**
     * 招标编号
     */
    @JsonProperty("bidNumber")
    private String bidNumber;
    /**
     * 预计开标时间
     */
    @JsonProperty("openBidTime")
    private Date openBidTime;
    /**
     * 预计退款时间
     */
    @JsonProperty("refundAmountTime")
    private Date refundAmountTime;
    /**
     * 退款原因/说明
     */
    @JsonProperty("refundReason")
    private String refundReason;
    /**
     * 客户id
     */
    @JsonProperty("customerId")
    private String customerId;
    /**
     * 客户名称
     */
    @JsonProperty("customerName")
    private String customerName;
    /**
     * 客户NC编号
     */
    @JsonProperty("customerNcCode")
    private String customerNcCode;
    /**
     * 客户来源
     */
    @JsonProperty("customerSource")
    private String customerSource;
    /**
     * 审核状态
     */
    @JsonProperty("auditStatus")
    private String auditStatus;
    /**
     * 上传文件归还资料
     */
    @JsonProperty("uploadFile")
    private String uploadFile;
}
