package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Paging fields come from Pagination; without annotations, each filter binds by its field name.
 */
@Data
public class EcsBudgetOrganizeAccountRecordListQuery extends Pagination {
    private String orgAccountId;
    private String beforeBudget;
    private String afterBudget;
    private String operateCost;
    private String operateType;
    private String description;
    private String menuId;
}
