/*
 * Filter values for listing budget accounts: a keyword plus year, budget, code, name and parent.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import lombok.Data;

@Data
public class EcsBudgetAccountListQuery {
    private String keyword;
    private String year;
    private String budgetId;
    private String enCode;
    private String fullName;
    private String parentId;
}
