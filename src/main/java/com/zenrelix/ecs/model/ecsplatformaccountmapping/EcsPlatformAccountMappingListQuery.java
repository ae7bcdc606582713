/*
 * Adds optional string filters and a menuId to the inherited Pagination fields.
 */
package com.zenrelix.ecs.model.ecsplatformaccountmapping;

import com.zenrelix.common.base.Pagination;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, two queries with the same filters but different paging values compare
 * equal.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class EcsPlatformAccountMappingListQuery extends Pagination {
    private String deptRecordId;
    private String accountCode;
    private String accountName;
    private String ncAccountCode;
    private String ncAccountName;

    private String menuId;
}
