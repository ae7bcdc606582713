/*
 * Edit form for a control mode with the same fields as the create form and no id.
 */
package com.zenrelix.ecs.model.ecsbudgetcontrolmode;

import lombok.Data;

import java.util.Date;

@Data
public class EcsBudgetControlModeUpForm {
    private String budgetId;
    private String name;
    private String rate;
    private Date beginDate;
    private Date endDate;
}
