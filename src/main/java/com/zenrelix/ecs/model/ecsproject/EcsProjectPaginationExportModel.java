/*
 * Export parameters: the project filters of EcsProjectPagination repeated field for field, plus
 * selectKey, json and dataType; it extends Pagination directly, not EcsProjectPagination.
 */
package com.zenrelix.ecs.model.ecsproject;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 项目导出
 */
@Data
public class EcsProjectPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    /** "0": 当前页, 其余: 全部 */
    private String dataType;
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
