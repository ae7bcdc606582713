/*
 * Carries the fields of an advance-payment workflow request as a JSON-bound form, adding company,
 * applicant, budget subject, amount, date, contract, project, bid, refund and customer data to the
 * task data inherited from FlowTaskRequest.
 */
package com.zenrelix.ecs.model.ecsadvancepayment;

import com.zenrelix.workflow.engine.model.flowtask.FlowTaskRequest;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; by its default these compare
 * and print only the fields declared in this class, not those inherited from FlowTaskRequest.
 */
@Data
public class EcsAdvancePaymentCrForm extends FlowTaskRequest {
    /**
     * Each JSON key is pinned to the field's current name, so renaming a Java field keeps the wire
     * name unchanged as long as its annotation is left as is.
     */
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
     * Amounts are BigDecimal so Jackson reads JSON numbers exactly, without binary rounding; a
     * missing key leaves the field null rather than zero.
     */
    @JsonProperty("totalAdvanceAmount")
    private BigDecimal totalAdvanceAmount;
    @JsonProperty("repaymentAmount")
    private BigDecimal repaymentAmount;
    @JsonProperty("repayingAmount")
    private BigDecimal repayingAmount;
    @JsonProperty("advanceSubmitTime")
    private Date advanceSubmitTime;
    @JsonProperty("advancePredictTime")
    private Date advancePredictTime;
    @JsonProperty("advanceActualTime")
    private Date advanceActualTime;
    @JsonProperty("bankCardId")
    private String bankCardId;
    /**
     * Held as a String rather than a boolean, so any text the client sends is accepted unchanged.
     */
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
    @JsonProperty("auditStatus")
    private String auditStatus;
    @JsonProperty("uploadFile")
    private String uploadFile;
}
