/*
 * Holds the filters for a paged list of budget-line change records, on top of the page number,
 * page size and sort fields it inherits from Pagination.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetOrganizeAccountRecordPagination extends Pagination {
    private String orgAccountId;
    private String beforeBudget;
    private String afterBudget;
    private String operateCost;
    private String operateType;
    /** 1 预算调整类（10,11），2 报销使用类（20,21,22,29）；不传则不按类型分组 */
    private String type = "";
    private String recordNumber;
    private String description;
    private String menuId;
}
