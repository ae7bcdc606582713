/*
 * Paging plus one keyword, which EcsExtendServiceImpl passes to the area tree query.
 */
package com.zenrelix.ecs.model.oa.fms;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 区域查询
 */
@Data
public class SignApplyPagination extends Pagination {
    private String keyword;
}
