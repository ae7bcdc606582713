/*
 * Carries one row of an advance-payment list as JSON, with Lombok's @Data generating the
 * accessors, equals, hashCode and toString. Jackson maps each field to a JSON key equal to its
 * field name.
 */
package com.zenrelix.ecs.model.ecsadvancepayment;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 *
 * 预支款列表信息
 */
@Data
public class EcsAdvancePaymentListVO{


    private String id;

    @JsonProperty("reimbCompany")
    private String reimbCompany;


    @JsonProperty("title")
    private String title;


    @JsonProperty("organizationId")
    private String organizationId;


    @JsonProperty("reasons")
    private String reasons;


    @JsonProperty("bankCardId")
    private String bankCardId;


    @JsonProperty("subjectCode")
    private String subjectCode;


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
	 * 已流程的总共款项
	 */
    @JsonProperty("totalAdvanceAmount")
    private BigDecimal totalAdvanceAmount;
    

	/**
	 * 已经还款
	 */
    @JsonProperty("repaymentAmount")
    private String repaymentAmount;
    

	/**
	 * 还款中
	 */
    @JsonProperty("repayingAmount")
    private String repayingAmount;

    /**
     * Rendered in GMT+8, so an instant at 16:30 UTC is written as 00:30 on the next calendar day.
     */
    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss" , timezone="GMT+8")
    @JsonProperty("advanceSubmitTime")
    private Date advanceSubmitTime;


    /**
     * Only the date is kept. Reading "yyyy-MM-dd" yields midnight in GMT+8, not midnight in the
     * server's zone.
     */
    @JsonFormat(pattern="yyyy-MM-dd" , timezone="GMT+8")
    @JsonProperty("advancePredictTime")
    private Date advancePredictTime;

	/**
	 * 流程状态
	 */
    @JsonProperty("flowState")
    private Integer flowState;

}
