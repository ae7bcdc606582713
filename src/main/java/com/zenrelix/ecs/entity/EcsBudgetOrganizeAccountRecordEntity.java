package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 科目核算记录表
 */
@Data
@TableName("ECS_BUDGET_ORGANIZE_ACCOUNT_RECORD")
public class EcsBudgetOrganizeAccountRecordEntity {


    /**
     * 记录编号
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private String id;

    /**
     * 核算科目表编号
     */
    @TableField("ORG_ACCOUNT_ID")
    private String orgAccountId;

    /**
     * 数据编号
     */
    @TableField("RECORD_ID")
    private String recordId;

    /**
     * 记录编号字段
     */
    @TableField("RECORD_NUMBER")
    private String recordNumber;

    /**
     * 操作之前预算
     */
    @TableField("BEFORE_BUDGET")
    private BigDecimal beforeBudget;

    /**
     * 操作之后预算
     */
    @TableField("AFTER_BUDGET")
    private BigDecimal afterBudget;

    /**
     * 操作金额
     */
    @TableField("OPERATE_COST")
    private BigDecimal operateCost;

    /**
     * 操作类型（字典编号）
     */
    @TableField("OPERATE_TYPE")
    private String operateType;

    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;

    /**
     * 创建时间
     */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;

    /**
     * 操作人
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;

}
