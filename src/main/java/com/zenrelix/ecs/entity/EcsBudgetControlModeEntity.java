package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 预算管控方式（季度/期间）
 */
@Data
@TableName("ECS_BUDGET_CONTROL_MODE")
public class EcsBudgetControlModeEntity {
    /** 主键 */
    @TableId("ID")
    private String id;
    /** 预算方案主键 */
    @TableField("BUDGET_ID")
    private String budgetId;
    /** 名称 */
    @TableField("NAME")
    private String name;
    /** 比例（%） */
    @TableField("RATE")
    private String rate;
    /** 开始日期 */
    @TableField("BEGIN_DATE")
    private Date beginDate;
    /** 结束日期 */
    @TableField("END_DATE")
    private Date endDate;
    /** 创建人 */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    /** 创建时间 */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
}
