/*
 * Creation form for a budget account under a budget and year, holding its parent id plus the
 * parentIds and treeNames path strings.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import lombok.Data;

@Data
public class EcsBudgetAccountCrForm {
    private String year;
    private String budgetId;
    private String enCode;
    private String fullName;
    private String parentId;
    private Long sortCode;
    private String parentIds;
    private String treeNames;
    private String description;
    private Integer enabledMark;
}
