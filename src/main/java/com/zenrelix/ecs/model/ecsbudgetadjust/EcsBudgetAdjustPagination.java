/*
 * Adds query filters to the paging fields inherited from Pagination; applyTime is text and
 * applyBudget a list of strings, unlike the Date and Integer in the list row.
 */
package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * 预算调整申请单列表查询条件
 */
@Data
public class EcsBudgetAdjustPagination extends Pagination {
    /**
     * 获取年度
     */
    private String year;
    /**
     * 金额调整申请日期
     */
    private String applyTime;
    /**
     * 公司
     */
    private String organizeId;
    /**
     * 调整单号
     */
    private String code;
    /**
     * 填写人
     */
    private String writeUserId;
    /**
     * 填写部门
     */
    private String writeDept;
    /**
     * 申请人
     */
    private String applyUserId;
    /**
     * 申请部门
     */
    private String applyDept;
    /**
     * 申请金额
     */
    private List<String> applyBudget;
    /**
     * 金额调整申请类型
     */
    private String type;
    /**
     * 备注
     */
    private String description;
    /**
     * menuId is the only field here without a counterpart in the list row.
     */
    private String menuId;
}
