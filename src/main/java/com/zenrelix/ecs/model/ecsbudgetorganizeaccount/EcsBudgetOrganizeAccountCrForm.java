/*
 * Request form that Jackson fills from JSON, with each @JsonProperty binding a key to the field of
 * the same name; every value, amounts and flags included, is a String.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsBudgetOrganizeAccountCrForm {

    @JsonProperty("organizeId")
    private String organizeId;

    @JsonProperty("year")
    private String year;

    @JsonProperty("accountId")
    private String accountId;

    @JsonProperty("project")
    private String project;

    @JsonProperty("writeProject")
    private String writeProject;

    @JsonProperty("costDept")
    private String costDept;

    /**
     * Budget amounts are plain Strings, so binding runs no numeric check on them.
     */
    @JsonProperty("annualBudget")
    private String annualBudget;

    @JsonProperty("annualUseBudget")
    private String annualUseBudget;

    @JsonProperty("enabledMark")
    private String enabledMark;
}
