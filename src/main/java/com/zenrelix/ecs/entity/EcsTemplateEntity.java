/*
 * Maps one row of ECS_TEMPLATE to an object: a per-company template with a name, description,
 * visibility settings, an enabled flag and its form definition stored as text.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 模板管理
 */
@Data
@TableName("ECS_TEMPLATE")
public class EcsTemplateEntity {
    @TableId("ID")
    private String id;
    @TableField("COMPANY_ID")
    private String companyId;
    @TableField("TEMPLATE_NAME")
    private String templateName;
    @TableField("DESCRIPTION")
    private String description;
    @TableField("VISIBLE_RANGE")
    private String visibleRange;
    @TableField("VISIBLE")
    private String visible;
    /**
     * The enabled flag is an Integer, unlike the String flag used in the mapping entities.
     */
    @TableField("ENABLE_MARK")
    private Integer enableMark;
    /** 表单数据 */
    @TableField("FORM_DATA")
    private String formData;
    /**
     * Creator fields are filled on insert and modifier fields on update, in each case only while
     * null.
     */
    @TableField(value = "CREATOR_USER_ID", fill = FieldFill.INSERT)
    private String creatorUserId;
    @TableField(value = "CREATOR_TIME", fill = FieldFill.INSERT)
    private Date creatorTime;
    @TableField(value = "LAST_MODIFY_USER_ID", fill = FieldFill.UPDATE)
    private String lastModifyUserId;
    @TableField(value = "LAST_MODIFY_TIME", fill = FieldFill.UPDATE)
    private Date lastModifyTime;
}
