/*
 * Budget search criteria by menu, company, name and control type, on top of the Pagination paging
 * fields.
 */
package com.zenrelix.ecs.model.ecsbudget;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetPagination extends Pagination {
    /** 菜单id */
    private String menuId;
    private String companyId;
    private String name;
    private String controlType;
}
