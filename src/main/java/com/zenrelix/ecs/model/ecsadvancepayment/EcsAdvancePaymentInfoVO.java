/*
 * Holds one record as a flat, mutable bean that Jackson reads from and writes to JSON. It has no
 * behaviour of its own: Lombok's @Data generates the accessors and the value methods, and the
 * @JsonProperty annotations fix each JSON key. Amounts are held as BigDecimal, timestamps mostly
 * as Date, and bank card details are nested as a separate object. Flags, statuses and workflow
 * identifiers are plain strings or integers.
 */
package com.zenrelix.ecs.model.ecsadvancepayment;

import com.zenrelix.ecs.model.bankcard.EcsBankCardInfoVO;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field. Equality
 * therefore compares all fields, including the nested card object through its own equals. Getters
 * return the stored Date and BigDecimal references directly, so changing a returned Date also
 * changes this object.
 */
@Data
public class EcsAdvancePaymentInfoVO {

    /**
     * Each key is spelled exactly like its field. Renaming a field therefore leaves the JSON
     * contract unchanged only while its annotation stays as it is.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("companyName")
    private String companyName;
    @JsonProperty("reimbCompany")
    private String reimbCompany;
    @JsonProperty("reimbCompanyName")
    private String reimbCompanyName;
    @JsonProperty("orderNumber")
    private String orderNumber;
    @JsonProperty("recordTypeCode")
    private String recordTypeCode;
    @JsonProperty("recordType")
    private String recordType;
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("userName")
    private String userName;
    @JsonProperty("applicantInfo")
    private String applicantInfo;
    @JsonProperty("title")
    private String title;
    @JsonProperty("recordYear")
    private String recordYear;
    @JsonProperty("budgetId")
    private String budgetId;
    @JsonProperty("parentSubjectCode")
    private String parentSubjectCode;
    @JsonProperty("parentSubjectName")
    private String parentSubjectName;
    @JsonProperty("subjectCode")
    private String subjectCode;
    @JsonProperty("subjectName")
    private String subjectName;
    @JsonProperty("organizationId")
    private String organizationId;
    @JsonProperty("organizationName")
    private String organizationName;
    @JsonProperty("reasons")
    private String reasons;
    /**
     * These four amounts use BigDecimal, so decimal values such as 0.10 survive serialization
     * without binary rounding. Whatever relation holds between total, repaid, repaying and unpaid
     * is not enforced here.
     */
    @JsonProperty("totalAdvanceAmount")
    private BigDecimal totalAdvanceAmount;
    @JsonProperty("repaymentAmount")
    private BigDecimal repaymentAmount;
    @JsonProperty("repayingAmount")
    private BigDecimal repayingAmount;
    @JsonProperty("totalUnpaidLoan")
    private BigDecimal totalUnpaidLoan;
    @JsonProperty("advanceSubmitTime")
    private Date advanceSubmitTime;
    @JsonProperty("advancePredictTime")
    private Date advancePredictTime;
    @JsonProperty("advanceActualTime")
    private Date advanceActualTime;
    @JsonProperty("bankCardId")
    private String bankCardId;
    /**
     * Kept alongside bankCardId. Nothing here keeps the two consistent, so callers that fill one
     * must set the other themselves.
     */
    @JsonProperty("bankCardInfo")
    private EcsBankCardInfoVO bankCardInfo;
    @JsonProperty("hasContract")
    private String hasContract;
    @JsonProperty("contractId")
    private String contractId;
    @JsonProperty("contractCode")
    private String contractCode;
    @JsonProperty("contractName")
    private String contractName;
    @JsonProperty("projectId")
    private String projectId;
    @JsonProperty("projectCode")
    private String projectCode;
    @JsonProperty("projectName")
    private String projectName;
    @JsonProperty("disputeAmount")
    private BigDecimal disputeAmount;
    @JsonProperty("requestPaymentTime")
    private Date requestPaymentTime;
    @JsonProperty("bidNumber")
    private String bidNumber;
    @JsonProperty("openBidTime")
    private Date openBidTime;
    @JsonProperty("refundAmountTime")
    private Date refundAmountTime;
    @JsonProperty("refundReason")
    private String refundReason;
    @JsonProperty("customerId")
    private String customerId;
    @JsonProperty("customerName")
    private String customerName;
    @JsonProperty("customerNcCode")
    private String customerNcCode;
    @JsonProperty("customerSource")
    private String customerSource;
    @JsonProperty("payAccount")
    private String payAccount;
    @JsonProperty("payRemark")
    private String payRemark;
    @JsonProperty("bankPscpt")
    private String bankPscpt;
    @JsonProperty("auditStatus")
    private String auditStatus;
    @JsonProperty("auditStatusName")
    private String auditStatusName;
    @JsonProperty("isPrinted")
    private String isPrinted;
    /**
     * Held as a nullable Integer rather than the String used by the other status fields. An absent
     * JSON value stays null instead of becoming zero.
     */
    @JsonProperty("generatePdfStatus")
    private Integer generatePdfStatus;
    @JsonProperty("generatePdfTime")
    private Date generatePdfTime;
    @JsonProperty("reviewStatus")
    private String reviewStatus;
    @JsonProperty("submitReviewTime")
    private Date submitReviewTime;
    @JsonProperty("submitReviewUserId")
    private String submitReviewUserId;
    @JsonProperty("submitReviewUserName")
    private String submitReviewUserName;
    @JsonProperty("reviewTime")
    private Date reviewTime;
    @JsonProperty("reviewUserId")
    private String reviewUserId;
    @JsonProperty("reviewUserName")
    private String reviewUserName;
    @JsonProperty("annotation")
    private String annotation;
    @JsonProperty("annotationType")
    private String annotationType;
    @JsonProperty("uploadFile")
    private String uploadFile;
    @JsonProperty("costVoucherStatus")
    private String costVoucherStatus;
    @JsonProperty("costVoucherTime")
    private Date costVoucherTime;
    @JsonProperty("payVoucherStatus")
    private String payVoucherStatus;
    /**
     * Only this Date has an explicit pattern and zone. For example, an instant at midnight UTC is
     * written as "yyyy-MM-dd 08:00:00", and input must match the same pattern to parse.
     */
    @JsonProperty("payVoucherTime")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date payVoucherTime;
    @JsonProperty("payVoucherNum")
    private String payVoucherNum;
    @JsonProperty("receipetStatus")
    private String receipetStatus;
    /**
     * This creation time is a String, not a Date, so Jackson copies it through without any date
     * parsing or formatting.
     */
    @JsonProperty("creatorTime")
    private String creatorTime;
    @JsonProperty("creatorUserId")
    private String creatorUserId;
    @JsonProperty("creatorUserName")
    private String creatorUserName;
    /**
     * Integer like flowState below, so a missing value deserializes to null and callers comparing
     * it must handle that case.
     */
    @JsonProperty("deleteMark")
    private Integer deleteMark;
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

}
