package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 预算组织架构表
 */
@Data
@TableName("ECS_BUDGET_ORGANIZE")
public class EcsBudgetOrganizeEntity {
    /**
     * 主键
     */
    @TableId("ID")
    private String id;
    /**
     * 年份
     */
    @TableField("YEAR")
    private String year;
    /**
     * 预算方案主键
     */
    @TableField("BUDGET_ID")
    private String budgetId;
    /**
     * 父级ID
     */
    @TableField("PARENT_ID")
    private String parentId;
    /**
     * 公司/部门Id
     */
    @TableField("ORGANIZE_ID")
    private String organizeId;
    /**
     * 公司部门关系id集合
     */
    @TableField("ORGANIZE_ID_TREE")
    private String organizeIdTree;
    /**
     * 类型 公司company 部门department 岗位position
     */
    @TableField("CATEGORY")
    private String category;
    /**
     * 编号
     */
    @TableField("ENCODE")
    private String enCode;
    /**
     * 名称
     */
    @TableField("FULL_NAME")
    private String fullName;
    /**
     * 简称 公司例外 其他不少要
     */
    @TableField("SHORT_NAME")
    private String shortName;
    /**
     * 负责人Id
     */
    @TableField("MANAGER_ID")
    private String managerId;
    /**
     * 自定义属性
     */
    @TableField("PROPERTY_JSON")
    private String propertyJson;
    /**
     * 附件
     */
    @TableField("FILES")
    private String files;
    /**
     * 描述
     */
    @TableField("DESCRIPTION")
    private String description;
    /**
     * 排序
     */
    @TableField("SORT_CODE")
    private Long sortCode;
    /**
     * 状态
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
    @TableField(value = "LAST_MODIFY_USER_ID", fill=FieldFill.UPDATE)
    private String lastModifyUserId;
    /**
     * 修改时间
     */
    @TableField(value = "LAST_MODIFY_TIME", fill=FieldFill.UPDATE)
    private Date lastModifyTime;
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
