/*
 * Adds selectKey, json and dataType fields to the budget account filters and the paging settings
 * inherited from Pagination.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetAccountPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String parentId;
    private String fullName;
    private String enCode;
    private String enabledMark;
}
