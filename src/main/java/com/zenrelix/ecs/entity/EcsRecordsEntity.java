/*
 * Maps one row of the ECS_RECORDS table to a MyBatis-Plus entity, with each field bound to its
 * column by @TableField and the primary key bound to ID by @TableId. Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString. By Lombok's default, equals and hashCode
 * compare only the fields declared here, not those inherited from EcsBaseEntity. The entity only
 * holds values and computes none of them, so the amount fields, such as reimbAmount and
 * payableAmount, stay consistent only if callers set them that way. Status and flag fields are
 * Strings, so a check on auditStatus must compare with "2", not the number 2.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 报销单据
 *
 */
@Data
@TableName("ECS_RECORDS")
public class EcsRecordsEntity extends EcsBaseEntity {


    /**
     * id
     */
    @TableId("ID")
    private String id;

    /**
     * COMPANY_ID has no comment of its own, unlike the attribution field reimbCompany that
     * follows. Under MyBatis-Plus's default not-null field strategy, an update by id leaves the
     * column untouched when this field is null. So setting it to null does not clear the stored
     * value, and the same holds for every other field here.
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * ERP对应单号
     */
    @TableField("ORDER_NUMBER")
    private String orderNumber;

    /**
     * 归属
     */
    @TableField("REIMB_COMPANY")
    private String reimbCompany;

    /**
     * 单据类型Code @dick recordTypeCode
     */
    @TableField("RECORD_TYPE_CODE")
    private String recordTypeCode;

    /**
     * 单据类型
     */
    @TableField("RECORD_TYPE")
    private String recordType;

    /**
     * 申请人id/供应商id
     */
    @TableField("USER_ID")
    private String userId;

    /**
     * 申请人
     */
    @TableField("APPLICANT_INFO")
    private String applicantInfo;

    /**
     * 创建人
     */
    @TableField("CREATOR_USER_INFO")
    private String creatorUserInfo;

    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;

    /**
     * 帐套年份
     */
    @TableField("RECORD_YEAR")
    private String recordYear;

    /**
     * 所属机构id
     */
    @TableField("ORGANIZATION")
    private String organization;

    /**
     * 所属机构
     */
    @TableField("ORGANIZATION_NAME")
    private String organizationName;

    /**
     * 项目id
     */
    @TableField("PROJECT")
    private String project;

    /**
     * 事由
     */
    @TableField("REASONS")
    private String reasons;

    /**
     * 发票金额合计
     */
    @TableField("INVOICE_AMOUNT")
    private BigDecimal invoiceAmount;

    /**
     * 扣款金额
     */
    @TableField("DEDUCTION_AMOUNT")
    private BigDecimal deductionAmount;

    /**
     * 报销金额(扣款后）
     */
    @TableField("REIMB_AMOUNT")
    private BigDecimal reimbAmount;

    /**
     * 核销金额
     */
    @TableField("WRITE_OFF_AMOUNT")
    private BigDecimal writeOffAmount;

    /**
     * 应付金额(扣除核销金额)
     */
    @TableField("PAYABLE_AMOUNT")
    private BigDecimal payableAmount;

    /**
     * 付款金额
     */
    @TableField("PAY_AMOUNT")
    private BigDecimal payAmount;

    /**
     * 银行帐号id
     */
    @TableField("BANK_CARD_ID")
    private String bankCardId;

    /**
     * 帐户类型
     */
    @TableField("BANK_ACCOUNT_TYPE")
    private String bankAccountType;

    /**
     * 付款账号
     */
    @TableField("PAY_ACCOUNT")
    private String payAccount;

    /**
     * 付款备注
     */
    @TableField("PAY_REMARK")
    private String payRemark;

    /**
     * 银行基准日
     */
    @TableField("BANK_PSCPT")
    private String bankPscpt;

    /**
     * 审核状态：待提交 0、未审核 1、已审核 2、已驳回 3、系统驳回 4、草稿 9
     */
    @TableField("AUDIT_STATUS")
    private String auditStatus;

    /**
     * 是否已打印 1：是 0：否
     */
    @TableField("IS_PRINTED")
    private String isPrinted;

    /**
     * 生成pdf状态  -1： 生成失败 0：不生成 1：已生成  2：生成中
     */
    @TableField("GENERATE_PDF_STATUS")
    private String generatePdfStatus;

    /**
     * pdf生成时间
     */
    @TableField("GENERATE_PDF_TIME")
    private Date generatePdfTime;

    /**
     * 审批状态：待审批：0 同意：1 驳回：2  撤回：3  取消：4
     */
    @TableField("REVIEW_STATUS")
    private String reviewStatus;

    /**
     * 提交审批时间
     */
    @TableField("SUBMIT_REVIEW_TIME")
    private Date submitReviewTime;

    /**
     * 提交审批人id
     */
    @TableField("SUBMIT_REVIEW_USER_ID")
    private String submitReviewUserId;

    /**
     * 提交审批人name
     */
    @TableField("SUBMIT_REVIEW_USER_NAME")
    private String submitReviewUserName;

    /**
     * 审核时间
     */
    @TableField("REVIEW_TIME")
    private Date reviewTime;

    /**
     * 审核人id
     */
    @TableField("REVIEW_USER_ID")
    private String reviewUserId;

    /**
     * 审核人name
     */
    @TableField("REVIEW_USER_NAME")
    private String reviewUserName;

    /**
     * 批注
     */
    @TableField("ANNOTATION")
    private String annotation;

    /**
     * 批注类型  驳回  撤回
     */
    @TableField("ANNOTATION_TYPE")
    private String annotationType;

    /**
     * 上传附件 多个用逗号隔开
     */
    @TableField("UPLOAD_FILE")
    private String uploadFile;

    /*
     * 超额原因附件
     * */
    @TableField("OVER_AMOUNT_FILE")
    private String overAmountFile;

    /**
     * 发票总数
     */
    @TableField("TOTAL_INVOICE_NUM")
    private Integer totalInvoiceNum;

    /**
     * 已接收纸质+已接收电子
     */
    @TableField("INVOICE_NUM")
    private Integer invoiceNum;

    /**
     * 已接收电子
     */
    @TableField("ELECTRONIC_NUM")
    private Integer electronicNum;

    /**
     * 已接收纸质
     */
    @TableField("PAPER_NUM")
    private Integer paperNum;

    /*
     * 实际接收发票类型(记账接收状态)  1：纸质  2：电子  3：纸质+电子
     * */
    @TableField("RECORD_INVOICE_TYPE")
    private String recordInvoiceType;

    /*
     * 提交时间（提交到记账）
     * */
    @TableField("SUBMIT_TIME")
    private Date submitTime;

    /**
     * 传至ERP单据凭证状态  0：不生成  1：生成成功  -1：生成失败 2：生成中
     */
    @TableField("COST_VOUCHER_STATUS")
    private String costVoucherStatus;

    /**
     * 传至凭证上传时间
     */
    @TableField("COST_VOUCHER_TIME")
    private Date costVoucherTime;

    /**
     * 单据凭证编号
     */
    @TableField("COST_VOUCHER_NUM")
    private String costVoucherNum;

    /**
     * 传至ERP付款凭证状态
     */
    @TableField("PAY_VOUCHER_STATUS")
    private String payVoucherStatus;

    /**
     * 传至ERP付款凭证上传时间
     */
    @TableField("PAY_VOUCHER_TIME")
    private Date payVoucherTime;

    /**
     * 收票数量和金额是否一致
     */
    @TableField("AMOUNT_CONSISTENT")
    private String amountConsistent;

    /**
     * 要否需要收回发票
     */
    @TableField("NEED_RECEIVE_INVOICE")
    private String needReceiveInvoice;

    /**
     * 是否已核销 0：未核销 1：已核销
     */
    @TableField("IS_WRITE_OFF")
    private String isWriteOff;

    /**
     * 数据渠道  0：主动创建  1：同步第三方的  2 .: 项目费用转审批单 3:费用转审批单
     */
    @TableField("DATA_SOURCE")
    private String dataSource;

}
