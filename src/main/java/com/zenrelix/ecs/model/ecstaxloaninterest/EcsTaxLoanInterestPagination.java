/*
 * Paging plus filters on reimbursing company name, title and reason for the tax late-fee interest
 * list.
 */
package com.zenrelix.ecs.model.ecstaxloaninterest;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 税款滞纳金利息 分页查询
 */
@Data
public class EcsTaxLoanInterestPagination extends Pagination {
    private String reimbCompanyName;
    private String title;
    private String reason;
    private String menuId;
}
