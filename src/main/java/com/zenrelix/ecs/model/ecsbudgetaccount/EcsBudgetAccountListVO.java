/*
 * Flat list row for a budget account, with no children list. Unlike the detail view, enabledMark
 * stays an Integer, while creatorTime and lastModifyTime are carried as strings rather than dates.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import lombok.Data;

@Data
public class EcsBudgetAccountListVO {
    private String id;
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
    private String organizeTdsTree;
    private String creatorUserId;
    private String creatorTime;
    private String lastModifyUserId;
    private String lastModifyTime;
    private String deleteUserId;
    private String deleteMark;
}
