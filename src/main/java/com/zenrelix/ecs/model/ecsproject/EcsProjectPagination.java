/*
 * Paging plus project filters on code, name, parent code and id, city (as queryCity), manager and
 * director.
 */
package com.zenrelix.ecs.model.ecsproject;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 项目分页
 */
@Data
public class EcsProjectPagination extends Pagination {
    private String menuId;
    /** 1: 按可见范围过滤 */
    private Integer isAuth;
    private String code;
    private String name;
    private String parentCode;
    private String parentId;
    private String queryCity;
    private String manager;
    private String director;
}
