/*
 * Holds the filter values for a paged budget account query, added to the paging settings it
 * inherits from Pagination.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetAccountPagination extends Pagination {
    private String parentId;
    private String fullName;
    private String enCode;
    private String enabledMark;
    /**
     * 菜单id
     */
    private String menuId;

    private String year;
    private String budgetId;
}
