/*
 * Carries one reimbursement record as sent by a client, combining header fields, amounts, invoice
 * counts and nested lists of cc recipients, charge lines, subsidies, projects and advance
 * payments. It extends FlowTaskRequest, so one JSON body fills both the record data and any
 * workflow request fields that parent declares. Jackson binds each field to a JSON key equal to
 * its own name. The class holds no logic: amounts, counts and lists are taken as sent, with no
 * check that invoiceNum equals electronicNum plus paperNum or that payAmount matches
 * payableAmount. Absent keys leave objects null, except tempSaveData, which starts at 0.
 */
package com.zenrelix.ecs.model.records;

import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.recordproject.EcsRecordsProjectInfoVO;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates getters, setters, toString, equals and hashCode from the fields declared here.
 * With default settings, equals and hashCode ignore inherited FlowTaskRequest fields, so two forms
 * with the same record data compare equal even if their workflow fields differ. Any field added to
 * this class joins equality automatically. Because tempSaveData is set inline, a form built
 * through the implicit no-argument constructor and read from JSON that lacks that key keeps 0
 * rather than null.
 */
@Data
public class EcsRecordsCrForm extends FlowTaskRequest {
    /**
     * id
     */
    @JsonProperty("id")
    private String id;
    /**
     * 报销主体
     */
    @JsonProperty("companyId")
    private String companyId;
    /**
     * 单号
     */
    @JsonProperty("orderNumber")
    private String orderNumber;
    /**
     * 供应商
     */
    @JsonProperty("reimbCompany")
    private String reimbCompany;
    /**
     * 费用类别
     */
    @JsonProperty("recordTypeCode")
    private String recordTypeCode;
    /**
     * 费用类别
     */
    @JsonProperty("recordType")
    private String recordType;
    /**
     * 申请人
     */
    @JsonProperty("userId")
    private String userId;
    /**
     * 申请人部门
     */
    @JsonProperty("applicantInfo")
    private String applicantInfo;
    /**
     * 创建人信息
     */
    @JsonProperty("creatorUserInfo")
    private String creatorUserInfo;

    /**
     * 标题
     */
    @JsonProperty("title")
    private String title;

    /**
     * 归属年度
     */
    @JsonProperty("recordYear")
    private String recordYear;
    /**
     * 报销部门
     */
    @JsonProperty("organization")
    private String organization;
    /**
     * 报销部门
     */
    @JsonProperty("organizationName")
    private String organizationName;
    /**
     * 项目名称
     */
    @JsonProperty("project")
    private String project;
    /**
     * 报销事由
     */
    @JsonProperty("reasons")
    private String reasons;
    /**
     * 发票金额
     */
    @JsonProperty("invoiceAmount")
    private BigDecimal invoiceAmount;
    /**
     * 专项券金额
     */
    @JsonProperty("deductionAmount")
    private BigDecimal deductionAmount;
    /**
     * 报销金额
     */
    @JsonProperty("reimbAmount")
    private BigDecimal reimbAmount;
    /**
     * 应付金额
     */
    @JsonProperty("payableAmount")
    private BigDecimal payableAmount;
    /**
     * 实付金额
     */
    @JsonProperty("payAmount")
    private BigDecimal payAmount;
    /**
     * 付款卡号
     */
    @JsonProperty("bankCardId")
    private String bankCardId;
    /**
     * 上传凭证
     */
    @JsonProperty("uploadFile")
    private String uploadFile;

    /**
     * 特殊情况说明
     */
    @JsonProperty("overAmountFile")
    private String overAmountFile;

    /**
     * 总发票数量
     */
    @JsonProperty("totalInvoiceNum")
    private Integer totalInvoiceNum;
    /**
     * 发票数量
     */
    @JsonProperty("invoiceNum")
    private Integer invoiceNum;
    /**
     * 电子发票
     */
    @JsonProperty("electronicNum")
    private Integer electronicNum;
    /**
     * 纸质发票
     */
    @JsonProperty("paperNum")
    private Integer paperNum;
    /**
     * 抄送人员
     */
    @JsonProperty("ccList")
    private List<EcsRecordsRelationCcInfoVO> ccList;
    /**
     * 费用明细
     */
    @JsonProperty("subjectList")
    private List<EcsRecordsChargesDetailInfoVO> subjectList;
    /**
     * 补助明细
     */
    @JsonProperty("subsidyList")
    private List<EcsRecordsSubsidyEntity> subsidyList;
    /**
     * 单据项目明细
     */
    @JsonProperty("projectList")
    private List<EcsRecordsProjectInfoVO> projectList;

    /**
     * 保存草拟状态
     */
    @JsonProperty
    private Integer tempSaveData = 0;

    /**
     * 提交时间
     */
    @JsonProperty("submitTime")
    private Date submitTime;

    /**
     * pdf生成状态
     */
    @JsonProperty("generatePdfStatus")
    private String generatePdfStatus;

    /**
     * pdf生成时间
     */
    @JsonProperty("generatePdfTime")
    private String generatePdfTime;

    /**
     * 关联出差请假id
     */
    @JsonProperty("holidayId")
    private String holidayId;

    /**
     * 是否核销预付款
     */
    @JsonProperty("isWriteOff")
    private String isWriteOff;

    /**
     * 预付款清单
     */
    @JsonProperty("advanceList")
    private List<EcsAdvancePaymentInfoVO> advanceList;

}
