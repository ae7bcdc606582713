/*
 * One row of a budget import sheet, with errorMessage holding that row's validation text.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import cn.afterturn.easypoi.excel.annotation.Excel;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 预算导入行；@Excel 的 name 与模版第 4 行（下标 3）的表头一致
 */
@Data
public class BudgetOrganizeAccountImportModel {
    @Excel(name = "预算科目")
    private String accountId;
    @Excel(name = "费用项目")
    private String project;
    @Excel(name = "对应填报科目")
    private String writeProject;
    @Excel(name = "全年预算费用金额")
    private BigDecimal annualBudget;
    private String errorMessage;
    /**
     * Lets one instance serve as a container of rows, so a whole preview can travel inside a
     * single object.
     */
    private List<BudgetOrganizeAccountImportModel> list;
}
