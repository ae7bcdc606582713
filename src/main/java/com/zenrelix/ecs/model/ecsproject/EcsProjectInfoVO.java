/*
 * Detail view of one project: the create-form fields plus id, an Integer enableMark, and the
 * creator user id and creation time, with accessors from Lombok @Data.
 */
package com.zenrelix.ecs.model.ecsproject;

import lombok.Data;

import java.util.Date;

/**
 * 项目
 */
@Data
public class EcsProjectInfoVO {
    private String id;
    private String code;
    private String name;
    private String englishName;
    private String parentId;
    private String parentCode;
    private String parentName;
    private String projectType;
    private String type;
    private String projectCity;
    private String manager;
    private String director;
    private String visibleType;
    private String visible;
    private String visibleDept;
    private String visibleUser;
    private Integer enableMark;
    private String creatorUserId;
    private Date creatorTime;
}
