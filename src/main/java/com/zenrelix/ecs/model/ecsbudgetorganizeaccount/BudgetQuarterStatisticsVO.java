/*
 * One quarter's statistics row: a quarter label, two BigDecimal amounts, and an exceed flag held
 * as a String.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class BudgetQuarterStatisticsVO {

    private String quarter;

    private BigDecimal budget;

    private BigDecimal useBudget;

    private String isExceed;
}
