/*
 * List row for a template: the detail fields except formData, plus companyName and the creator
 * user id and time.
 */
package com.zenrelix.ecs.model.template;

import lombok.Data;

import java.util.Date;

/**
 * 模板列表
 */
@Data
public class EcsTemplateListVO {
    private String id;
    private String companyId;
    private String companyName;
    private String templateName;
    private String description;
    private String visibleRange;
    private String visible;
    private Integer enableMark;
    private String creatorUserId;
    private Date creatorTime;
}
