/*
 * Holds five BigDecimal budget totals as a Lombok @Data bean; each field stays null until set.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import lombok.Data;

import java.math.BigDecimal;

@Data
public class BudgetAccountTotalVO {

    private BigDecimal initBudgetTotal;

    private BigDecimal annualBudgetTotal;

    private BigDecimal netAnnualUseBudgetTotal;

    private BigDecimal annualUseBudgetTotal;

    private BigDecimal pendingBudgetTotal;

}
