/*
 * Filters for listing budget organization nodes; isAuth has no default, so it stays null unless
 * the caller sets it.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import lombok.Data;

@Data
public class EcsBudgetOrganizeListQuery {
    /** 菜单id */
    private String menuId;
    /** 是否按数据权限过滤（1是） */
    private Integer isAuth;
    private String year;
    private String budgetId;
    /** 公司（管理员选择） */
    private String company;
    private String organizeId;
    private Integer enabledMark;
}
