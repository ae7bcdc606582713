/*
 * Carries one budget record as JSON, with the same fields as EcsBudgetOrganizeAccountRecordCrForm
 * plus an id; Lombok's @Data supplies the accessors, equality and toString.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsBudgetOrganizeAccountRecordInfoVO {
    @JsonProperty("id")
    private String id;
    @JsonProperty("orgAccountId")
    private String orgAccountId;
    /**
     * Budget amounts are held as strings, with no numeric type or validation.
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
