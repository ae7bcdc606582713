/*
 * Carries a budget's company, name, year, close and enabled flags, control type and control-mode
 * list as JSON-bound fields; Lombok's @Data generates the accessors, equals, hashCode and
 * toString.
 */
package com.zenrelix.ecs.model.ecsbudget;

import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class EcsBudgetCrForm {

    @JsonProperty("companyId")
    private String companyId;

    @JsonProperty("name")
    private String name;

    @JsonProperty("year")
    private String year;


    @JsonProperty("closeMark")
    private Integer closeMark;

    @JsonProperty("enabledMark")
    private Integer enabledMark;


    @JsonProperty("controlType")
    private String controlType;


    private List<EcsBudgetControlModeEntity> controlModeEntities;

}
