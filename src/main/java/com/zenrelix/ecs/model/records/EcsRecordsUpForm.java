/*
 * Carries one records submission as a single request body. Jackson binds each JSON key to the
 * field of the same name, and Lombok's @Data generates the accessors, equals, hashCode and
 * toString. Inheriting from FlowTaskRequest adds that type's fields to the same payload. The class
 * does no validation or derivation of its own.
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

@Data
public class EcsRecordsUpForm extends FlowTaskRequest {

    private String id;

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("reimbCompany")
    private String reimbCompany;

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

    @JsonProperty("organization")
    private String organization;

    @JsonProperty("organizationName")
    private String organizationName;

    @JsonProperty("project")
    private String project;

    @JsonProperty("reasons")
    private String reasons;

    /**
     * The amounts are BigDecimal, so their scale is kept. Compare them with compareTo, because
     * equals treats 1.0 and 1.00 as different.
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

    @JsonProperty("bankCardId")
    private String bankCardId;

    @JsonProperty("uploadFile")
    private String uploadFile;

    @JsonProperty("overAmountFile")
    private String overAmountFile;

    /**
     * The counts are Integer wrappers, so an absent key leaves null rather than 0.
     */
    @JsonProperty("totalInvoiceNum")
    private Integer totalInvoiceNum;

    @JsonProperty("invoiceNum")
    private Integer invoiceNum;

    @JsonProperty("electronicNum")
    private Integer electronicNum;

    @JsonProperty("paperNum")
    private Integer paperNum;

    /**
     * An absent key leaves each list null, while an empty JSON array yields an empty list.
     */
    @JsonProperty("ccList")
    private List<EcsRecordsRelationCcInfoVO> ccList;

    @JsonProperty("subjectList")
    private List<EcsRecordsChargesDetailInfoVO> subjectList;

    @JsonProperty("subsidyList")
    private List<EcsRecordsSubsidyEntity> subsidyList;

    @JsonProperty("projectList")
    private List<EcsRecordsProjectInfoVO> projectList;

    /**
     * Parsed by Jackson's configured date handling, unlike generatePdfTime below, which is kept as
     * an unparsed String.
     */
    @JsonProperty("submitTime")
    private Date submitTime;

    @JsonProperty("generatePdfStatus")
    private String generatePdfStatus;

    @JsonProperty("generatePdfTime")
    private String generatePdfTime;

    @JsonProperty("holidayId")
    private String holidayId;

    @JsonProperty("isWriteOff")
    private String isWriteOff;

    @JsonProperty("advanceList")
    private List<EcsAdvancePaymentInfoVO> advanceList;

}
