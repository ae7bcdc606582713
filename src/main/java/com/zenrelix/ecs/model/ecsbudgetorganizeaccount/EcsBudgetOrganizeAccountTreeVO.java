/*
 * Budget account tree node with nested children of its own type.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门预算科目树：科目下挂费用项目
 */
@Data
public class EcsBudgetOrganizeAccountTreeVO {
    private String id;
    private String accountId;
    private String accountCode;
    private String accountName;
    /**
     * Starts empty, not null, so callers can add children without a null check.
     */
    private List<EcsBudgetOrganizeAccountTreeVO> children = new ArrayList<>();
}
