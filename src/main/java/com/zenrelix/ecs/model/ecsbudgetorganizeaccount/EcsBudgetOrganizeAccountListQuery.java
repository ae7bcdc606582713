/*
 * Filter criteria for a paged budget list, inheriting paging fields from Pagination; it mirrors
 * the stored InfoVO fields as Strings but omits the display names and adds menuId.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 部门科目预算
 */
@Data
public class EcsBudgetOrganizeAccountListQuery extends Pagination {

    /**
     * 公司id
     */
    private String organizeId;
    /**
     * 年份
     */
    private String year;
    /**
     * 科目id
     */
    private String accountId;
    /**
     * 项目
     */
    private String project;

    /**
     * Filters on the same writeProject string the view object returns.
     */
    private String writeProject;
    /**
     * 成本中心
     */
    private String costDept;
    /**
     * 年度预算
     */
    private String annualBudget;
    /**
     * 年度已用预算
     */
    private String annualUseBudget;
    /**
     * 启用标记
     */
    private String enabledMark;

    /**
     * 当前菜单id
     */
    private String menuId;

}
