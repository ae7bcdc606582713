/*
 * Department selector tree node ordered by sortCode, so lists of nodes can be sorted directly with
 * Collections.sort.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import lombok.Data;

import java.util.List;

@Data
public class OrganizeDepartSelectorListVO implements Comparable<OrganizeDepartSelectorListVO> {
    private String id;
    private String parentId;
    private String fullName;
    private String enCode;
    private String icon;
    private String type;
    private Boolean hasChildren;
    private Long sortCode;
    private String organizeIdTree;
    private List<OrganizeDepartSelectorListVO> children;

    @Override
    public int compareTo(OrganizeDepartSelectorListVO o) {
        // A null sortCode counts as 0. For example, null against 5 compares as 0 against 5 and
        // gives a negative result, so uncoded nodes sort among those coded 0.
        long a = sortCode == null ? 0 : sortCode;
        long b = o.sortCode == null ? 0 : o.sortCode;
        return Long.compare(a, b);
    }
}
