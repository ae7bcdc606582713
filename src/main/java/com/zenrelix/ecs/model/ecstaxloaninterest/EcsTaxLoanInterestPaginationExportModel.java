/*
 * Export parameters: the same filters as the list pagination, plus selectKey, json and dataType;
 * it extends Pagination directly rather than the list pagination.
 */
package com.zenrelix.ecs.model.ecstaxloaninterest;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 税款滞纳金利息 导出参数
 */
@Data
public class EcsTaxLoanInterestPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String reimbCompanyName;
    private String title;
    private String reason;
    private String menuId;
}
