/*
 * Holds filter criteria for a paged list of reimbursement standards, inheriting its paging fields
 * from Pagination.
 */
package com.zenrelix.ecs.model.standard;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

@Data
public class EcsReimbStandardListQuery extends Pagination {

    private List<String> companyId;

    private String cityLevel;

    private String employeeLevel;

    /**
     * 菜单id
     */
    private String menuId;
}
