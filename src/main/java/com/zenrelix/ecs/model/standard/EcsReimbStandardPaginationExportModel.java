/*
 * Extends the paging parameters with three plain string fields and with company, city-level and
 * employee-level filters for subsidy standards.
 */
package com.zenrelix.ecs.model.standard;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 出差补助标准
 *
 */
@Data
public class EcsReimbStandardPaginationExportModel extends Pagination {

    private String selectKey;
    private String json;
    private String dataType;


    /**
     * Same filters as the pagination model, minus organization.
     */
    private String companyId;

    private String cityLevel;

    private String employeeLevel;

}
