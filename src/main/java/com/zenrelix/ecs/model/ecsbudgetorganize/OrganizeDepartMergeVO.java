/*
 * Merge request that names the target department by id within a budget, year and company, plus the
 * departments to merge in.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import lombok.Data;

import java.util.List;

/**
 * 部门合并：把列表中的部门合并到 id 指定的部门
 */
@Data
public class OrganizeDepartMergeVO {
    private String id;
    private String year;
    private String budgetId;
    private String companyId;
    private List<OrganizeDepartInfoVO> organizeDepartInfoVOList;
}
