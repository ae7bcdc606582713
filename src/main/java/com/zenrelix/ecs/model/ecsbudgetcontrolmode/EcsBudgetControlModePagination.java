/*
 * Paging query for control modes, filtered by budget id.
 */
package com.zenrelix.ecs.model.ecsbudgetcontrolmode;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetControlModePagination extends Pagination {
    private String budgetId;
}
