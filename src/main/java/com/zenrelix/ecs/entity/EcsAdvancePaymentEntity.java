/*
 * Maps one row of ECS_ADVANCE_PAYMENT to an object, column by column, and extends EcsBaseEntity.
 * Lombok's @Data generates the accessors, and its equals and hashCode compare only the fields
 * declared here, not inherited ones. The row covers the requesting company and user, budget
 * subject, contract, project, customer and payee details, money amounts, and separate status and
 * time pairs for audit, review, PDF generation and vouchers. Two fields marked exist = false, the
 * unpaid and current write-off amounts, are never read or written by MyBatis-Plus generated SQL.
 * They only carry values in memory.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 借款单
 */
@Data
@TableName("ECS_ADVANCE_PAYMENT")
public class EcsAdvancePaymentEntity extends EcsBaseEntity {

    /**
     * With no id type given, key generation follows the MyBatis-Plus global setting.
     */
    @TableId("ID")
    private String id;
    @TableField("COMPANY_ID")
    private String companyId;
    @TableField("COMPANY_NAME")
    private String companyName;
    @TableField("REIMB_COMPANY")
    private String reimbCompany;
    @TableField("REIMB_COMPANY_NAME")
    private String reimbCompanyName;
    @TableField("ORDER_NUMBER")
    private String orderNumber;
    /**
     * This is a code and display-name pair stored side by side. Changing one does not update the
     * other.
     */
    @TableField("RECORD_TYPE_CODE")
    private String recordTypeCode;
    @TableField("RECORD_TYPE")
    private String recordType;
    @TableField("USER_ID")
    private String userId;
    @TableField("APPLICANT_INFO")
    private String applicantInfo;
    @TableField("TITLE")
    private String title;
    /**
     * The year is stored as a string, not a number, so ordering on it is textual.
     */
    @TableField("RECORD_YEAR")
    private String recordYear;
    @TableField("BUDGET_ID")
    private String budgetId;
    @TableField("PARENT_SUBJECT_CODE")
    private String parentSubjectCode;
    @TableField("PARENT_SUBJECT_NAME")
    private String parentSubjectName;
    @TableField("SUBJECT_CODE")
    private String subjectCode;
    @TableField("SUBJECT_NAME")
    private String subjectName;
    @TableField("ORGANIZATION_ID")
    private String organizationId;
    @TableField("ORGANIZATION_NAME")
    private String organizationName;
    @TableField("REASONS")
    private String reasons;
    /**
     * All amount columns are BigDecimal, so they are exact. Compare them with compareTo, not
     * equals: 1.0 and 1.00 are not equal under equals because their scales differ.
     */
    @TableField("TOTAL_ADVANCE_AMOUNT")
    private BigDecimal totalAdvanceAmount;
    @TableField("REPAYMENT_AMOUNT")
    private BigDecimal repaymentAmount;
    @TableField("REPAYING_AMOUNT")
    private BigDecimal repayingAmount;
    @TableField("PAY_AMOUNT")
    private BigDecimal payAmount;
    @TableField("PAYABLE_AMOUNT")
    private BigDecimal payableAmount;
    /**
     * These Date columns hold date and time. The class does not link them to each other or to any
     * status field.
     */
    @TableField("ADVANCE_SUBMIT_TIME")
    private Date advanceSubmitTime;
    @TableField("ADVANCE_PREDICT_TIME")
    private Date advancePredictTime;
    @TableField("ADVANCE_ACTUAL_TIME")
    private Date advanceActualTime;
    @TableField("BANK_CARD_ID")
    private String bankCardId;
    /**
     * This contract flag is a string, not a boolean. The class fixes no allowed values for it.
     */
    @TableField("HAS_CONTRACT")
    private String hasContract;
    @TableField("CONTRACT_ID")
    private String contractId;
    @TableField("CONTRACT_CODE")
    private String contractCode;
    @TableField("CONTRACT_NAME")
    private String contractName;
    @TableField("PROJECT_ID")
    private String projectId;
    @TableField("PROJECT_CODE")
    private String projectCode;
    @TableField("PROJECT_NAME")
    private String projectName;
    @TableField("DISPUTE_AMOUNT")
    private BigDecimal disputeAmount;
    @TableField("REQUEST_PAYMENT_TIME")
    private Date requestPaymentTime;
    @TableField("BID_NUMBER")
    private String bidNumber;
    @TableField("OPEN_BID_TIME")
    private Date openBidTime;
    @TableField("REFUND_AMOUNT_TIME")
    private Date refundAmountTime;
    @TableField("REFUND_REASON")
    private String refundReason;
    @TableField("CUSTOMER_ID")
    private String customerId;
    @TableField("CUSTOMER_NAME")
    private String customerName;
    @TableField("CUSTOMER_NC_CODE")
    private String customerNcCode;
    @TableField("CUSTOMER_SOURCE")
    private String customerSource;
    @TableField("PAY_ACCOUNT")
    private String payAccount;
    @TableField("PAY_REMARK")
    private String payRemark;
    @TableField("BANK_PSCPT")
    private String bankPscpt;
    /**
     * Every status column in this class is a string, and the class does not restrict its values.
     */
    @TableField("AUDIT_STATUS")
    private String auditStatus;
    @TableField("IS_PRINTED")
    private String isPrinted;
    @TableField("GENERATE_PDF_STATUS")
    private String generatePdfStatus;
    @TableField("GENERATE_PDF_TIME")
    private Date generatePdfTime;
    @TableField("REVIEW_STATUS")
    private String reviewStatus;
    @TableField("SUBMIT_REVIEW_TIME")
    private Date submitReviewTime;
    @TableField("SUBMIT_REVIEW_USER_ID")
    private String submitReviewUserId;
    @TableField("SUBMIT_REVIEW_USER_NAME")
    private String submitReviewUserName;
    @TableField("REVIEW_TIME")
    private Date reviewTime;
    @TableField("REVIEW_USER_ID")
    private String reviewUserId;
    @TableField("REVIEW_USER_NAME")
    private String reviewUserName;
    @TableField("ANNOTATION")
    private String annotation;
    @TableField("ANNOTATION_TYPE")
    private String annotationType;
    @TableField("UPLOAD_FILE")
    private String uploadFile;
    /**
     * Cost and pay vouchers each have their own status and time columns. Only the pay voucher also
     * keeps a number.
     */
    @TableField("COST_VOUCHER_STATUS")
    private String costVoucherStatus;
    @TableField("COST_VOUCHER_TIME")
    private Date costVoucherTime;
    @TableField("PAY_VOUCHER_STATUS")
    private String payVoucherStatus;
    @TableField("PAY_VOUCHER_TIME")
    private Date payVoucherTime;
    @TableField("PAY_VOUCHER_NUM")
    private String payVoucherNum;
    @TableField("RECEIPET_STATUS")
    private String receipetStatus;

    /** 未还金额(核销列表) */
    @TableField(exist = false)
    private BigDecimal totalUnpaidAmount;
    /** 本次核销金额(核销列表) */
    @TableField(exist = false)
    private BigDecimal currentPaymentAmount;
}
