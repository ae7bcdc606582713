/*
 * Detail view of a budget account that nests child accounts of the same type in children, so one
 * instance can carry a whole subtree; enabledMark is a String here, unlike the Integer in the
 * create form.
 */
package com.zenrelix.ecs.model.ecsbudgetaccount;

import lombok.Data;

import java.util.List;

@Data
public class EcsBudgetAccountInfoVO {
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
    /** 显示文本，故为字符串 */
    private String enabledMark;
    private String organizeTdsTree;
    private String creatorUserId;
    private String lastModifyUserId;
    private String deleteUserId;
    private String deleteMark;
    private List<EcsBudgetAccountInfoVO> children;
}
