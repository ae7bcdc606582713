/*
 * Import outcome holder: two int counts and a result code default to zero, and the failure list
 * starts null.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import lombok.Data;

import java.util.List;

@Data
public class BudgetOrganizeAccountImportVO {

    private int snum;

    private int fnum;

    private int resultType;

    private List<BudgetOrganizeAccountImportModel> failResult;
}
