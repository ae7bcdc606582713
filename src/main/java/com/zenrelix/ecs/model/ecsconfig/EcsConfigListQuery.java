/*
 * Filter criteria for a config listing query; Lombok generates accessors, equals, hashCode and
 * toString over these fields.
 */
package com.zenrelix.ecs.model.ecsconfig;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * EcsConfigListQuery
 */
@Data
public class EcsConfigListQuery extends Pagination {

    private String category;
    private String keyValue;
    private String keyName;
    private String companyId;
    private String menuId;


}
