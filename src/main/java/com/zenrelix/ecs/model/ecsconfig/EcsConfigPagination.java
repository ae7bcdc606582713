/*
 * Carries the same five filter fields as the list query; Lombok's generated equals skips inherited
 * Pagination fields.
 */
package com.zenrelix.ecs.model.ecsconfig;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * EcsConfigPagination
 */
@Data
public class EcsConfigPagination extends Pagination {



	private String category;

	private String keyValue;

	private String keyName;

	private String companyId;

	private String menuId;


}
