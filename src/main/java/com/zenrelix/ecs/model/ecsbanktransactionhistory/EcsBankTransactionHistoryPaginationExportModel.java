/*
 * Holds the paging settings inherited from Pagination plus string fields that describe an export.
 */
package com.zenrelix.ecs.model.ecsbanktransactionhistory;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * The generated equals and hashCode ignore the inherited paging fields.
 */
@Data
public class EcsBankTransactionHistoryPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String companyId;
    private String accountNo;
    private String oppAccountNo;
}
