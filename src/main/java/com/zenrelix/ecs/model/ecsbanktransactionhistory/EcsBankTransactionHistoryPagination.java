/*
 * Holds the paging settings inherited from Pagination plus string filter fields for a query, and
 * Lombok @Data generates the accessors.
 */
package com.zenrelix.ecs.model.ecsbanktransactionhistory;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsBankTransactionHistoryPagination extends Pagination {

    private String companyId;
    private String accountNo;
    private String oppAccountNo;
    private String menuId;
    private String tranType;

}
