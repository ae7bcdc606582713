/*
 * Holds the criteria for a paged budget adjustment list query, inheriting its paging settings from
 * Pagination so that one object carries both.
 */
package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * 预算调整分页查询实体
 */
@Data
public class EcsBudgetAdjustListQuery extends Pagination {
    private String year;
    private String applyTime;
    private String organizeId;
    private String code;
    private String writeUserId;
    private String writeDept;
    private String applyUserId;
    private String applyDept;
    /**
     * This is the only criterion here that holds several values; each of the others is a single
     * string.
     */
    private List<String> applyBudget;
    private String type;
    private String description;
    private String menuId;
}
