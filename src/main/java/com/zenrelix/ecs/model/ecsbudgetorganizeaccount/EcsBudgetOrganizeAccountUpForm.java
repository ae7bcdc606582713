package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * 预算科目组织关联
 */
@Data
public class EcsBudgetOrganizeAccountUpForm {
    /**
    * ID
    */
	private String id;

    /**
    * 组织
    */
    @JsonProperty("organizeId")
    private String organizeId;

    /**
    * 年度
    */
    @JsonProperty("year")
    private String year;

    /**
    * 预算科目
    */
    @JsonProperty("accountId")
    private String accountId;

    /**
    * 费用项目
    */
    @JsonProperty("project")
    private String project;

    /**
    * 记账项目
    */
    @JsonProperty("writeProject")
    private String writeProject;

    /**
    * 核算部门
    */
    @JsonProperty("costDept")
    private String costDept;

    /**
    * 年度预算
    */
    @JsonProperty("annualBudget")
    private String annualBudget;

    /**
    * 年使用预算
    */
    @JsonProperty("annualUseBudget")
    private String annualUseBudget;

    /**
    * 有效标志
    */
    @JsonProperty("enabledMark")
    private String enabledMark;

}
