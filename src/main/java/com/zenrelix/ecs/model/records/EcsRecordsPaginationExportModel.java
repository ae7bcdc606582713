package com.zenrelix.ecs.model.records;

import lombok.Data;

/**
 * 报销单导出
 */
@Data
public class EcsRecordsPaginationExportModel extends EcsRecordsPagination {
    /** 导出字段(逗号分隔) */
    private String selectKey;
    /** 0 当前页 */
    private String dataType;
}
