/*
 * Binds a budget record's fields to JSON keys of the same names; Lombok's @Data generates the
 * getters, setters, equals, hashCode and toString.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsBudgetOrganizeAccountRecordCrForm {
    @JsonProperty("orgAccountId")
    private String orgAccountId;
    /**
     * Amounts stay strings, so nothing here parses or checks them as numbers.
     */
    @JsonProperty("beforeBudget")
    private String beforeBudget;
    @JsonProperty("afterBudget")
    private String afterBudget;
    @JsonProperty("operateCost")
    private String operateCost;
    @JsonProperty("operateType")
    private String operateType;
    @JsonProperty("description")
    private String description;
}
