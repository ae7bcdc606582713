/*
 * Declares the same filter fields and menuId as the list query, on top of Pagination.
 */
package com.zenrelix.ecs.model.ecsplatformaccountmapping;

import com.zenrelix.common.base.Pagination;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok equality and hashCode skip the inherited paging fields, so only these six strings are
 * compared.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class EcsPlatformAccountMappingPagination extends Pagination {
    private String deptRecordId;
    private String accountCode;
    private String accountName;
    private String ncAccountCode;
    private String ncAccountName;

    private String menuId;
}
