/*
 * Export request with paging; json and dataType are kept as unparsed strings next to the category
 * and key filters.
 */
package com.zenrelix.ecs.model.ecsconfig;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * EcsConfigPaginationExportModel
 */
@Data
public class EcsConfigPaginationExportModel extends Pagination {

	private String selectKey;

	private String json;

	private String dataType;

	private String category;

	private String keyValue;

	private String keyName;



}
