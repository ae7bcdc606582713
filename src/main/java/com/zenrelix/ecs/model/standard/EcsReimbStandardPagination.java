/*
 * Carries filter criteria for a paged query of subsidy standards, on top of the inherited paging
 * fields.
 */
package com.zenrelix.ecs.model.standard;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 出差补助标准
 *
 */
@Data
public class EcsReimbStandardPagination extends Pagination {
    /**
     * Company and organization filters.
     */
    private String companyId;
    private String organizationId;

    //城市等级
    private String cityLevel;

    //员工等级
    private String employeeLevel;

    /*标准类型*/
    private String standardType;

    /*所在模块*/
    private String menuId;


}
