/*
 * Filter and paging parameters for listing mapping records; the service matches mappingId,
 * companyId, platform and type exactly and targetCode and targetName as substrings, skipping any
 * filter that is empty.
 */
package com.zenrelix.ecs.model.ecsplatformmappingrecords;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 系统单据映射 分页查询
 */
@Data
public class EcsPlatformMappingRecordsPagination extends Pagination {
    private String mappingId;
    private String companyId;
    private String platform;
    private String type;
    private String targetCode;
    private String targetName;
    private String menuId;
}
