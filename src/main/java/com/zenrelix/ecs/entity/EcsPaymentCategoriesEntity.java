package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付类别
 *
 */
@Data
@TableName("ECS_PAYMENT_CATEGORIES")
public class EcsPaymentCategoriesEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 外键，申请人ID
     */
    @TableField("APPLY_USER_ID")
    private String applyUesrId;

    /**
     * 外键，报销公司Id
     */
    @TableField("COMPANY_ID")
    private String companyId;

    /**
     * 外键，报销主体
     */
    @TableField("REIMB_COMPANY")
    private String reimbCompany;

    /**
     * 订单号
     */
    @TableField("ORDER_NUMBER")
    private String orderNumber;

    /**
     * 外键，来源单据ID
     */
    @TableField("SOURCE_ID")
    private String sourceId;

    /**
     * 来源单据审批编号
     */
    @TableField("SOURCE_AUDIT_NUMBER")
    private String sourceAuditNumber;

    /**
     * 来源单据编号
     */
    @TableField("SOURCE_NUMBER")
    private String sourceNumber;

    /**
     * 支付类别
     */
    @TableField("RECORD_TYPE")
    private String recordType;

    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;

    /**
     * 支付金额
     */
    @TableField("PAY_AMOUNT")
    private BigDecimal payAmount;

    /**
     * 收款账户名
     */
    @TableField("RCV_ACC_NAME")
    private String rcvAccName;

    /**
     * 银行卡号
     */
    @TableField("BANK_CARD_NO")
    private String bankCardNo;

    /**
     * 开户银行或清算号
     */
    @TableField("BANK_FIRM_CODE")
    private String bankFirmCode;

    /**
     * 账户类型
     */
    @TableField("BANK_ACCOUNT_TYPE")
    private String bankAccountType;

    /**
     * 支付账户
     */
    @TableField("PAY_ACCOUNT")
    private String payAccount;

    /**
     * 支付备注
     */
    @TableField("PAY_REMARK")
    private String payRemark;

    /**
     * 重要摘录附件
     */
    @TableField("BANK_PSCPT")
    private String bankPscpt;

    /**
     * 审批状态
     */
    @TableField("AUDIT_STATUS")
    private String auditStatus;

    /**
     * 审核状态
     */
    @TableField("REVIEW_STATUS")
    private String reviewStatus;

    /**
     * 提交审核时间
     */
    @TableField("SUBMIT_REVIEW_TIME")
    private Date submitReviewTime;

    /**
     * 提交审核用户id
     */
    @TableField("SUBMIT_REVIEW_USER_ID")
    private String submitReviewUserId;

    /**
     * 提交审核用户name
     */
    @TableField("SUBMIT_REVIEW_USER_NAME")
    private String submitReviewUserName;

    /**
     * 审核时间
     */
    @TableField("REVIEW_TIME")
    private Date reviewTime;

    /**
     * 审核人编号
     */
    @TableField("REVIEW_USER_ID")
    private String reviewUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 创建人编号
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;

    /**
     * 修改人编号
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;

    /**
     * 删除标志
     */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

    /**
     * 删除时间
     */
    @TableField("DELETE_TIME")
    private Date deleteTime;

    /**
     * 删除用户
     */
    @TableField("DELETE_USER_ID")
    private String deleteUserId;

}
