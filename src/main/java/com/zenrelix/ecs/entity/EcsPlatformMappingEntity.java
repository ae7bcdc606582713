/*
 * Maps one row of ECS_PLATFORM_MAPPING to an object, describing one source department or project
 * as a tree node through its parent id.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 平台组织映射（本系统数据）
 */
@Data
@TableName("ECS_PLATFORM_MAPPING")
public class EcsPlatformMappingEntity {
    @TableId("ID")
    private String id;
    /** 上级（来源id） */
    @TableField("PARENT_ID")
    private String parentId;
    /** 来源数据id */
    @TableField("SOURCE_ID")
    private String sourceId;
    @TableField("SOURCE_CODE")
    private String sourceCode;
    @TableField("SOURCE_NAME")
    private String sourceName;
    /** 类型 dept/project */
    @TableField("TYPE")
    private String type;
    @TableField("DESCRIPTION")
    private String description;
    /**
     * The enabled flag is a String here, while EcsProjectEntity stores it as an Integer.
     */
    @TableField("ENABLE_MARK")
    private String enableMark;
    /**
     * Only the insert fill applies. This class has no update-fill fields, so updates stamp
     * nothing.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
}
