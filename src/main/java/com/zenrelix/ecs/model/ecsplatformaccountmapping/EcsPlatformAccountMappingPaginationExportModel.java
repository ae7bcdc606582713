/*
 * Carries the filters and paging settings for exporting account mappings, pairing a source-system
 * account code and name with its NC code and name; paging fields come from Pagination.
 */
package com.zenrelix.ecs.model.ecsplatformaccountmapping;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsPlatformAccountMappingPaginationExportModel extends Pagination {
    /** 账户key */
    private String selectKey;
    /**
     * A plain string; nothing in this class parses or checks its content.
     */
    private String json;
    /** 来源 */
    private String dataType;
    /** deptRecordId */
    private String deptRecordId;
    /** 原系统科目编码 */
    private String accountCode;
    /** 原系统科目名称 */
    private String accountName;
    /** NC科目编码 */
    private String ncAccountCode;
    /** NC科目名称 */
    private String ncAccountName;

}
