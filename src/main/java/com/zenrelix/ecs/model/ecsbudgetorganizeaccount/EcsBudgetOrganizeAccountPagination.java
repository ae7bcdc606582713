/*
 * Holds the filter values for a paged query of organization budget account records: organization,
 * year, account, project, cost department, budget amounts, enabled flag and menu ID, on top of the
 * paging fields inherited from Pagination.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Lombok generates the accessors here; every filter, budget amounts included, is a plain String,
 * so any numeric parsing falls to the code that reads it.
 */
@Data
public class EcsBudgetOrganizeAccountPagination extends Pagination {
    /**
     * 单位编号
     */
    private String organizeId;
    /**
     * 年度
     */
    private String year;

    /**
     * 会计科目ID
     */
    private String accountId;

    /**
     * 预算项目
     */
    private String project;

    /**
     * 写入项目
     */
    private String writeProject;

    /**
     * 成本部门
     */
    private String costDept;

    /**
     * 年度预算
     */
    private String annualBudget;

    /**
     * 已用年度预算
     */
    private String annualUseBudget;

    /**
     * 是否启用
     */
    private String enabledMark;
    /**
     * 菜单编号
     */
    private String menuId;
}
