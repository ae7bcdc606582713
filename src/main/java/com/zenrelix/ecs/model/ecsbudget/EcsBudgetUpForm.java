/*
 * Budget edit form that carries its control-mode rows as entity objects in controlModeEntities,
 * beside the budget's own fields.
 */
package com.zenrelix.ecs.model.ecsbudget;

import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import lombok.Data;

import java.util.List;

@Data
public class EcsBudgetUpForm {
    private String id;
    private String companyId;
    private String name;
    private String year;
    private Integer closeMark;
    private Integer enabledMark;
    private String controlType;
    private List<EcsBudgetControlModeEntity> controlModeEntities;
}
