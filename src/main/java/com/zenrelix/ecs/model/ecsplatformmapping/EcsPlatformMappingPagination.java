/*
 * Paging query for platform organization mappings on top of Pagination, filtering by source code
 * and name, type, description, enableMark and menu.
 */
package com.zenrelix.ecs.model.ecsplatformmapping;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 平台组织映射 分页查询
 */
@Data
public class EcsPlatformMappingPagination extends Pagination {
    private String sourceCode;
    private String sourceName;
    private String type;
    private String description;
    private String enableMark;
    private String menuId;
}
