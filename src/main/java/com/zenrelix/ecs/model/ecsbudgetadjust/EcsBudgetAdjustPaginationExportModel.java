/*
 * Holds the paging settings inherited from Pagination plus string filter values for listing or
 * exporting budget adjustments; Lombok @Data generates the accessors, equals and hashCode.
 */
package com.zenrelix.ecs.model.ecsbudgetadjust;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.List;

/**
 * 预算调整
 */
@Data
public class EcsBudgetAdjustPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String year;
    private String applyTime;
    private String organizeId;
    private String code;
    private String writeUserId;
    private String writeDept;
    private String applyUserId;
    private String applyDept;

    /**
     * Unlike the other filters this one is a list, so several budget values can be passed at once.
     */
    private List<String> applyBudget;
    private String type;
    /**
     * 备注
     */
    private String description;
}
