/*
 * Selector tree node for budget accounts that nests children of its own type and flags hasChildren
 * separately.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import lombok.Data;

import java.util.List;

@Data
public class EcsBudgetAccountSelector {
    private String id;
    private String parentId;
    private String fullName;
    private String enCode;
    private Boolean hasChildren;
    private List<EcsBudgetAccountSelector> children;
}
