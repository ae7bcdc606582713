package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 项目科目
 */
@Data
@TableName("ECS_BUDGET_ACCOUNT")
public class EcsBudgetAccountEntity {

    /** 主键 */
    @TableId("ID")
    private String id;
    /** 预算年度 */
    @TableField("YEAR")
    private String year;
    /** 所属预算方案 */
    @TableField("BUDGET_ID")
    private String budgetId;
    /** 科目编码 */
    @TableField("EN_CODE")
    private String enCode;
    /** 名称全称 */
    @TableField("FULL_NAME")
    private String fullName;
    /** 上级ID */
    @TableField("PARENT_ID")
    private String parentId;
    /** 排序码 */
    @TableField("SORT_CODE")
    private Long sortCode;
    /** 描述 */
    @TableField("DESCRIPTION")
    private String description;
    /** 上级ID集合 */
    @TableField("PARENT_IDS")
    private String parentIds;
    /** 树型名称 */
    @TableField("TREE_NAMES")
    private String treeNames;
    /** 有效标志 */
    @TableField("ENABLED_MARK")
    private Integer enabledMark;
    /** 创建用户ID */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    /** 创建日期 */
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    /** 修改用户ID */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    /** 修改日期 */
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
    /** 删除时间 */
    @TableField("DELETE_TIME")
    private Date deleteTime;
    /** 删除用户ID */
    @TableField("DELETE_USER_ID")
    private String deleteUserId;
    /** 删除标志 */
    @TableField("DELETE_MARK")
    private Integer deleteMark;

}
