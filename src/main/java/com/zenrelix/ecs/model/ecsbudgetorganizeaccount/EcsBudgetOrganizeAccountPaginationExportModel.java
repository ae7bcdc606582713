/*
 * Carries inherited pagination fields plus string query fields matching the update form's columns,
 * with Lombok generating accessors.
 */
package com.zenrelix.ecs.model.ecsbudgetorganizeaccount;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Generated equals and hashCode ignore the inherited Pagination fields, since callSuper is not
 * set.
 */
@Data
public class EcsBudgetOrganizeAccountPaginationExportModel extends Pagination{
    private String selectKey;
    private String json;
    private String dataType;
    private String organizeId;
    private String year;
    private String accountId;
    private String project;
    private String writeProject;
    private String costDept;
    private String annualBudget;
    private String annualUseBudget;
    private String enabledMark;
}
