package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 * 单位预算科目列表
 */
@Data
public class EcsBudgetOrganizeAccountListVO{
    /**
     * 主键
     */
    private String id;

    /**
     * 单位编号
     */
    @JsonProperty("organizeId")
    private String organizeId;

    /**
     * 年度
     */
    @JsonProperty("year")
    private String year;

    /**
     * 会计科目ID
     */
    @JsonProperty("accountId")
    private String accountId;
    /**
     * 会计科目名称
     */
    private String accountName;

    /**
     * 预算项目
     */
    @JsonProperty("project")
    private String project;

    /**
     * 写入项目
     */
    @JsonProperty("writeProject")
    private String writeProject;

    /**
     * 成本部门
     */
    @JsonProperty("costDept")
    private String costDept;

    /**
     * 年度预算
     */
    @JsonProperty("annualBudget")
    private String annualBudget;

    /**
     * 已用年度预算
     */
    @JsonProperty("annualUseBudget")
    private String annualUseBudget;

    /**
     * 待用年度预算
     */
    @JsonProperty("pendingBudget")
    private String pendingBudget;

    /**
     * 可用年度预算
     */
    @JsonProperty("availableBudget")
    private String availableBudget;

    /**
     * 是否启用
     */
    @JsonProperty("enabledMark")
    private String enabledMark;

    /**
     * 已用预算占比
     */
    private BigDecimal usedBudgetRatio;

    /**
     * 待用预算占比
     */
    private BigDecimal pendingBudgetRatio;

    /**
     * 可用预算占比
     */
    private BigDecimal availableBudgetRatio;

    /**
     * 季度统计
     */
    private List<BudgetQuarterStatisticsVO> quarterStatisticsVOList;

}
