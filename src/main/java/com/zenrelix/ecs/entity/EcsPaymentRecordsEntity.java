package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 支付凭证实体类
 * 数据主键： id
 *
 */
@Data
@TableName("ECS_PAYMENT_RECORDS")
public class EcsPaymentRecordsEntity {
    /**
     * id
     */
    @TableId("ID")
    private String id;

    /**
     * 编号
     */
    @TableField("EN_CODE")
    private String enCode;

    /**
     * 关联数据ID
     */
    @TableField("SOURCE_ID")
    private String sourceId;

    /**
     * 关联数据编号
     */
    @TableField("SOURCE_CODE")
    private String sourceCode;

    /**
     * 业务类型
     */
    @TableField("SOURCE_TYPE")
    private String sourceType;

    /**
     * 标题
     */
    @TableField("TITLE")
    private String title;

    /**
     * 付款账户
     */
    @TableField("PAY_ACC")
    private String payAcc;

    /**
     * 收款账户
     */
    @TableField("RCV_ACC")
    private String rcvAcc;

    /**
     * 收款单位
     */
    @TableField("RCV_ACC_NAME")
    private String rcvAccName;

    /**
     * 付款金额
     */
    @TableField("AMT")
    private BigDecimal amt;

    /**
     * 状态
     */
    @TableField("STATUS_TEXT")
    private String statusText;

    /**
     * 付款状态
     */
    @TableField("PAY_STATE")
    private String payState;

    /**
     * 回单接收状态
     */
    @TableField("RECEIPT_STATE")
    private String receiptState;

    /**
     * 回单URL
     */
    @TableField("RECEIPT_URL")
    private String receiptUrl;

    /**
     * 支付凭证状态
     */
    @TableField("PAY_VOUCHER_STATUS")
    private String payVoucherStatus;

    /**
     * 支付凭证时间
     */
    @TableField("PAY_VOUCHER_TIME")
    private Date payVoucherTime;

    /**
     * 支付凭证单号
     */
    @TableField("PAY_VOUCHER_NUM")
    private String payVoucherNum;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 创建用户
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 修改用户
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;

    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
}
