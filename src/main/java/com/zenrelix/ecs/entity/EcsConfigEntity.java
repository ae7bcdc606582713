/*
 * Maps one row of ECS_CONFIG to an object: a per-company setting found by category, key name and
 * rule key, with its value stored as text. Callers convert the value to its real type themselves.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 费控配置
 */
@Data
@TableName("ECS_CONFIG")
public class EcsConfigEntity {
    @TableId("ID")
    private String id;
    /** 公司 */
    @TableField("COMPANY_ID")
    private String companyId;
    /** 分类 */
    @TableField("CATEGORY")
    private String category;
    /** 名称 */
    @TableField("NAME")
    private String name;
    /** 键 */
    @TableField("KEY_NAME")
    private String keyName;
    /** 规则类型 */
    @TableField("RULE_KEY")
    private String ruleKey;
    /** 值 */
    @TableField("KEY_VALUE")
    private String keyValue;
    @TableField("DESCRIPTION")
    private String description;
    /**
     * The application's MetaObjectHandler fills these on insert. This happens only while they are
     * null, so a value set by the caller is kept.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    /**
     * These are filled on update in the same way, so direct updates need not set them.
     */
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
}
