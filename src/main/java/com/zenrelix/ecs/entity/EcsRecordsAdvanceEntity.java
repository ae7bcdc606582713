package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 预支记录
 */
@Data
@TableName("ECS_RECORDS_ADVANCE")
public class EcsRecordsAdvanceEntity {

    /**
     * 主键
     */
    @TableId("ID")
    private String id;

    /**
     * 记录id
     */
    @TableField("RECORD_ID")
    private String recordId;

    /**
     * 预支申请id
     */
    @TableField("ADVANCE_ID")
    private String advanceId;

    /**
     * 可预支总金额
     */
    @TableField("TOTAL_ADVANCE_AMOUNT")
    private BigDecimal totalAdvanceAmount;

    /**
     * 已还款金额
     */
    @TableField("REPAYMENT_AMOUNT")
    private BigDecimal repaymentAmount;

    /**
     * 还款中金额
     */
    @TableField("REPAYING_AMOUNT")
    private BigDecimal repayingAmount;

    /**
     * 本次应还款金额
     */
    @TableField("SHOULD_REPAYMENT_AMOUNT")
    private BigDecimal shouldRepaymentAmount;

    /**
     * 本次实际回款金额
     */
    @TableField("CURRENT_PAYMENT_AMOUNT")
    private BigDecimal currentPaymentAmount;

    /**
     * 创建人员
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

}
