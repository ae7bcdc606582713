/*
 * Split request for one department within a budget, year and company; type chooses the mode and
 * the list holds the ratio shares.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import lombok.Data;

import java.util.List;

/**
 * 部门拆分：type 1 改名并按比例拆出，type 2 停用并按比例分配
 */
@Data
public class OrganizeDepartSplitVO {
    private String id;
    private String type;
    private String year;
    private String fullName;
    private String budgetId;
    private String companyId;
    private List<OrganizeDepartInfoVO> organizeDepartInfoVOList;
}
