/*
 * Carries one department account budget record as a Lombok @Data bean; every field, year and
 * budget amounts included, is a String whose JSON key matches its field name.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 部门科目预算
 */
@Data
public class EcsBudgetOrganizeAccountInfoVO {
    /**
     * 主键id
     */
    @JsonProperty("id")
    private String id;
    /**
     * 公司id
     */
    @JsonProperty("organizeId")
    private String organizeId;
    /**
     * 年份
     */
    @JsonProperty("year")
    private String year;
    /**
     * 科目id
     */
    @JsonProperty("accountId")
    private String accountId;
    /**
     * 科目名称
     */
    private String accountName;
    /**
     * 项目
     */
    @JsonProperty("project")
    private String project;

    private String projectName;

    /**
     * Kept as its own string beside project; nothing here links the two.
     */
    @JsonProperty("writeProject")
    private String writeProject;
    /**
     * 成本中心
     */
    @JsonProperty("costDept")
    private String costDept;

    /**
     * Like projectName, it is unannotated but serialized through its generated getter.
     */
    private String costDeptName;

    /**
     * 年度预算
     */
    @JsonProperty("annualBudget")
    private String annualBudget;
    /**
     * 年度已用预算
     */
    @JsonProperty("annualUseBudget")
    private String annualUseBudget;
    /**
     * 启用标记
     */
    @JsonProperty("enabledMark")
    private String enabledMark;
}
