/*
 * Paging plus an optional company filter for the template list.
 */
package com.zenrelix.ecs.model.template;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 模板分页
 */
@Data
public class EcsTemplatePagination extends Pagination {
    private String companyId;
}
