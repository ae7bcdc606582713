/*
 * Carries the filter criteria for listing advance payments, plus the paging fields inherited from
 * Pagination, and is bound from JSON by Jackson.
 */
package com.zenrelix.ecs.model.ecsadvancepayment;

import com.zenrelix.common.base.Pagination;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Lombok generates the getters, setters, equals, hashCode and toString; the generated equals and
 * hashCode compare only the fields declared here, not the inherited paging fields.
 */
@Data
public class EcsAdvancePaymentListQuery extends Pagination {
    private String reimbCompany;
    private String title;
    private String organizationId;

    /**
     * Each explicit JSON name matches its field name, so these keys bind exactly as Jackson's
     * default naming would.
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

    /**
     * Both time filters are lists of strings rather than Date, so Jackson binds them without date
     * parsing and keeps whatever format the caller sends.
     */
    private List<String> advanceSubmitTime;
    private List<String> advancePredictTime;
    private String subjectCode;
    private String menuId;
}
