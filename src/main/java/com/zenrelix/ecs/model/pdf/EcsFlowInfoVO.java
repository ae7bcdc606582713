package com.zenrelix.ecs.model.pdf;

import lombok.Data;

/**
 * 审批流程
 */
@Data
public class EcsFlowInfoVO {
    /**
     * 报销经理
     */
    private String reimbManager1;

    /**
     * 报销经理2
     */
    private String reimbManager2;

    /**
     * 报销经理3
     */
    private String reimbManager3;

    /**
     * 部门经理1
     */
    private String deptManager1;

    /**
     * 部门经理2
     */
    private String deptManager2;

    /**
     * 财务审核
     */
    private String financeReview;

    /**
     * 财务主管
     */
    private String financeManager;

    /**
     * 出纳
     */
    private String cashier;
}
