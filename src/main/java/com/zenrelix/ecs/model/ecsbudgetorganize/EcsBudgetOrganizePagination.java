/*
 * Paging query for budget organization nodes, filtered by budget id and keyword.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetOrganizePagination extends Pagination {
    private String budgetId;
    private String keyword;
}
