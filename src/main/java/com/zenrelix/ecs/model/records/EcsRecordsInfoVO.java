/*
 * Holds one record's header, amounts, workflow and voucher state, plus its related lists, as a
 * bean that Jackson turns to and from JSON. Lombok writes the accessors, and each field's JSON key
 * is fixed by its annotation, not by getter naming. Any field left unset stays null, lists
 * included, so callers must check for null rather than expect empty values.
 */
package com.zenrelix.ecs.model.records;

import com.zenrelix.ecs.entity.EcsRecordsHolidayEntity;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;
import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
import com.zenrelix.ecs.model.recordproject.EcsRecordsProjectInfoVO;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

@Data
public class EcsRecordsInfoVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("reimbCompany")
    private String reimbCompany;
    @JsonProperty("reimbCompanyName")
    private String reimbCompanyName;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("companyName")
    private String companyName;
    @JsonProperty("orderNumber")
    private String orderNumber;
    @JsonProperty("recordTypeCode")
    private String recordTypeCode;
    @JsonProperty("recordType")
    private String recordType;
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("applicantInfo")
    private String applicantInfo;
    @JsonProperty("creatorUserInfo")
    private String creatorUserInfo;
    @JsonProperty("title")
    private String title;
    @JsonProperty("recordYear")
    private String recordYear;
    @JsonProperty("organization")
    private String organization;
    @JsonProperty("organizationName")
    private String organizationName;
    @JsonProperty("project")
    private String project;
    @JsonProperty("reasons")
    private String reasons;
    /**
     * The amounts use BigDecimal, so decimal values map from JSON without binary rounding. They
     * stay null until set, so any arithmetic on them needs a null check first.
     */
    @JsonProperty("invoiceAmount")
    private BigDecimal invoiceAmount;
    @JsonProperty("deductionAmount")
    private BigDecimal deductionAmount;
    @JsonProperty("reimbAmount")
    private BigDecimal reimbAmount;
    @JsonProperty("payableAmount")
    private BigDecimal payableAmount;
    @JsonProperty("payAmount")
    private BigDecimal payAmount;
    /**
     * Both the card's id and an embedded card object are carried. Nothing here keeps bankCardInfo
     * in step with bankCardId; whoever fills the bean sets each one.
     */
    @JsonProperty("bankCardId")
    private String bankCardId;
    @JsonProperty("bankCardInfo")
    private EcsBankCardInfoVO bankCardInfo;
    @JsonProperty("auditStatus")
    private String auditStatus;
    @JsonProperty("auditStatusName")
    private String auditStatusName;
    @JsonProperty("isPrinted")
    private String isPrinted;
    @JsonProperty("reviewStatus")
    private String reviewStatus;
    /**
     * These review times are plain strings, so Jackson passes their text through unchanged and
     * applies no date pattern or time zone.
     */
    @JsonProperty("submitReviewTime")
    private String submitReviewTime;
    @JsonProperty("submitReviewUserId")
    private String submitReviewUserId;
    @JsonProperty("submitReviewUserName")
    private String submitReviewUserName;
    @JsonProperty("reviewTime")
    private String reviewTime;
    @JsonProperty("reviewUserId")
    private String reviewUserId;
    @JsonProperty("reviewUserName")
    private String reviewUserName;
    @JsonProperty("uploadFile")
    private String uploadFile;
    @JsonProperty("overAmountFile")
    private String overAmountFile;
    @JsonProperty("totalInvoiceNum")
    private Integer totalInvoiceNum;
    @JsonProperty("invoiceNum")
    private Integer invoiceNum;
    @JsonProperty("electronicNum")
    private Integer electronicNum;
    @JsonProperty("paperNum")
    private Integer paperNum;
    @JsonProperty("recordInvoiceType")
    private String recordInvoiceType;
    @JsonProperty("amountConsistent")
    private String amountConsistent;
    /**
     * The nested collections are exposed as given with no defensive copy. A caller that changes a
     * list it got from a getter changes this bean's state.
     */
    @JsonProperty("ccList")
    private List<EcsRecordsRelationCcInfoVO> ccList;
    @JsonProperty("subjectList")
    private List<EcsRecordsChargesDetailInfoVO> subjectList;
    /**
     * Subsidy rows are entity objects rather than view objects, so all of that entity's
     * serializable properties appear in the JSON.
     */
    @JsonProperty("subsidyList")
    private List<EcsRecordsSubsidyEntity> subsidyList;
    @JsonProperty("projectList")
    private List<EcsRecordsProjectInfoVO> projectList;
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
    @JsonProperty("creatorUserId")
    private String creatorUserId;
    @JsonProperty("creatorUserName")
    private String creatorUserName;
    @JsonProperty("creatorTime")
    private String creatorTime;
    @JsonProperty("submitTime")
    private Date submitTime;
    @JsonProperty("needReceiveInvoice")
    private String needReceiveInvoice;
    @JsonProperty("generatePdfStatus")
    private String generatePdfStatus;
    @JsonProperty("generatePdfTime")
    private String generatePdfTime;
    @JsonProperty("receipetStatus")
    private String receipetStatus;
    @JsonProperty("costVoucherStatus")
    private String costVoucherStatus;
    /**
     * The pattern and fixed GMT+8 zone make output independent of the server's zone. For example,
     * an instant at 00:00:00 UTC is written with hour 08:00:00 on the same day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("costVoucherTime")
    private Date costVoucherTime;
    @JsonProperty("costVoucherNum")
    private String costVoucherNum;
    @JsonProperty("payVoucherStatus")
    private String payVoucherStatus;
    /**
     * Same format and zone as costVoucherTime, so both voucher timestamps render alike.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @JsonProperty("payVoucherTime")
    private Date payVoucherTime;
    @JsonProperty("payVoucherNum")
    private String payVoucherNum;
    /**
     * As with the bank card, the id and the embedded holiday entity are separate fields filled
     * independently.
     */
    @JsonProperty("holidayId")
    private String holidayId;
    @JsonProperty("holidayInfo")
    private EcsRecordsHolidayEntity holidayInfo;
    @JsonProperty("isWriteOff")
    private String isWriteOff;

    /**
     * Like the other lists, this is null unless a caller sets it, so an empty JSON array is not
     * implied.
     */
    @JsonProperty("advanceList")
    private List<EcsAdvancePaymentInfoVO> advanceList;

}
