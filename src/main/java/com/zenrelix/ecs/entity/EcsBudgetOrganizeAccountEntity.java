/*
 * Maps one row of the ECS_BUDGET_ORGANIZE_ACCOUNT table for MyBatis-Plus, holding the budget
 * amounts for an account under an organize ID and year. Lombok generates the accessors. Fields
 * marked exist = false are kept on the object but are never read from or written to the table by
 * the generated SQL. The creator fields are filled by MyBatis-Plus auto-fill on insert, and the
 * modify fields on update.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
@TableName("ECS_BUDGET_ORGANIZE_ACCOUNT")
public class EcsBudgetOrganizeAccountEntity {

    /**
     * 记录编号
     */
    @TableId("ID")
    private String id;

    /**
     * 核算规则编号
     */
    @TableField("ORGANIZE_ID")
    private String organizeId;

    /**
     * 年份
     */
    @TableField("YEAR")
    private String year;

    /**
     * 科目编号
     */
    @TableField("ACCOUNT_ID")
    private String accountId;

    /**
     * Not a column, so inserts and updates skip it; it holds a value only if code or a custom
     * query sets it.
     */
    @TableField(exist = false)
    private String accountCode;

    /**
     * Not a column either; it stays null after a plain generated select.
     */
    @TableField(exist = false)
    private String menuId;

    /**
     * Also excluded from generated SQL.
     */
    @TableField(exist = false)
    private String accountName;
    /**
     * 项目编号
     */
    @TableField("PROJECT")
    private String project;

    /**
     * Not a column; it is carried alongside project.
     */
    @TableField(exist = false)
    private String projectCode;

    /**
     * Not a column; it is carried alongside project.
     */
    @TableField(exist = false)
    private String projectName;

    /**
     * 预算录入项目
     */
    @TableField("WRITE_PROJECT")
    private String writeProject;

    /**
     * 预算发生部门
     */
    @TableField("COST_DEPT")
    private String costDept;

    /**
     * 初始预算
     */
    @TableField("INIT_BUDGET")
    private BigDecimal initBudget;

    /**
     * 年度预算
     */
    @TableField("ANNUAL_BUDGET")
    private BigDecimal annualBudget;

    /**
     * 年度剩余预算
     */
    @TableField("ANNUAL_USE_BUDGET")
    private BigDecimal annualUseBudget;

    /**
     * 超预算时，暂挂项目的预算。
     */
    @TableField("PENDING_BUDGET")
    private BigDecimal pendingBudget;

    /**
     * 是否启用
     */
    @TableField("ENABLED_MARK")
    private Integer enabledMark;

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

    /**
     * 删除标记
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
