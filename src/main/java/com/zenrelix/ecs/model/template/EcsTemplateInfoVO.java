/*
 * Detail view of a template, including its formData string; unlike the list row it has no company
 * name or creator fields.
 */
package com.zenrelix.ecs.model.template;

import lombok.Data;

/**
 * 模板信息
 */
@Data
public class EcsTemplateInfoVO {
    private String id;
    private String companyId;
    private String templateName;
    private String description;
    private String visibleRange;
    private String visible;
    private Integer enableMark;
    private String formData;
}
