/*
 * Creation form for a budget organization node for a given budget and year, linked to its source
 * organization by organizeId and organizeIdTree; propertyJson and files are kept as raw strings.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import lombok.Data;

@Data
public class EcsBudgetOrganizeCrForm {
    private String id;
    private String year;
    private String budgetId;
    private String parentId;
    private String organizeId;
    private String organizeIdTree;
    private String category;
    private String enCode;
    private String fullName;
    private String shortName;
    private String managerId;
    private String propertyJson;
    private String files;
    private String description;
    private Long sortCode;
    private Integer enabledMark;
}
