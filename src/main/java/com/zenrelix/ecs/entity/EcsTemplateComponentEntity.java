/*
 * Maps one row of ECS_TEMPLATE_COMPONENT to an object, holding only its own id and the id of its
 * template.
 */
package com.zenrelix.ecs.entity;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 预算模版组件关联
 */
@Data
@TableName("ECS_TEMPLATE_COMPONENT")
public class EcsTemplateComponentEntity {
    @TableId("ID")
    private String id;
    @TableField("TEMPLATE_ID")
    private String templateId;
}
