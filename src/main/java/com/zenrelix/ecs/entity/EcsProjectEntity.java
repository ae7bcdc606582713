/*
 * Maps one row of ECS_PROJECT to an object: a project with its code, names, parent, type, city,
 * manager, director and visibility settings.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 项目表
 */
@Data
@TableName("ECS_PROJECT")
public class EcsProjectEntity {
    @TableId("ID")
    private String id;
    @TableField("CODE")
    private String code;
    @TableField("NAME")
    private String name;
    @TableField("ENGLISH_NAME")
    private String englishName;
    /**
     * The parent's id, code and name are copied into each row. Renaming a parent leaves these
     * copies unchanged until they are rewritten.
     */
    @TableField("PARENT_ID")
    private String parentId;
    @TableField("PARENT_CODE")
    private String parentCode;
    @TableField("PARENT_NAME")
    private String parentName;
    /** 项目类型 */
    @TableField("PROJECT_TYPE")
    private String projectType;
    /** 凭证类型 */
    @TableField("TYPE")
    private String type;
    /** 项目所在地 */
    @TableField("PROJECT_CITY")
    private String projectCity;
    /** 项目经理 */
    @TableField("MANAGER")
    private String manager;
    /** 项目总监 */
    @TableField("DIRECTOR")
    private String director;
    @TableField("VISIBLE_TYPE")
    private String visibleType;
    @TableField("VISIBLE")
    private String visible;
    @TableField("VISIBLE_DEPT")
    private String visibleDept;
    @TableField("VISIBLE_USER")
    private String visibleUser;
    /**
     * Enable and delete marks are Integers here. Nothing in this class makes MyBatis-Plus filter
     * rows on them.
     */
    @TableField("ENABLE_MARK")
    private Integer enableMark;
    @TableField("DELETE_MARK")
    private Integer deleteMark;
    /**
     * These are filled on insert while null.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    /**
     * These are filled on every MyBatis-Plus update while null.
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
}
