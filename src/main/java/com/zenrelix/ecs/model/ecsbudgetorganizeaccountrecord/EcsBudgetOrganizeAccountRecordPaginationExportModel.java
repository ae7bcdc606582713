/*
 * Query model for paging and exporting budget change records. It inherits the paging fields of
 * Pagination and adds export settings and filter values that match record columns.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBudgetOrganizeAccountRecordPaginationExportModel extends Pagination {
    /**
     * 查询表段
     */
    private String selectKey;
    /**
     * 导出数据
     */
    private String json;
    /**
     * 排序类型
     */
    private String dataType;
    
    /**
     * 部门预算ID
     */
    private String orgAccountId;
    /**
     * 操作前预算
     */
    private String beforeBudget;
    /**
     * 操作后预算
     */
    private String afterBudget;
    /**
     * 本次操作金额
     */
    private String operateCost;
    /**
     * 操作类型 add:加额；sub:减额
     */
    private String operateType;
    /**
     * 描述
     */
    private String description;
}
