/*
 * Holds the filter values for a paged payment-record list query, on top of the paging fields
 * inherited from Pagination.
 */
package com.zenrelix.ecs.model.ecspaymentcategories;

import com.zenrelix.common.base.Pagination;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper false, equals and hashCode compare only the three fields declared here and ignore
 * the inherited paging values.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class EcsPaymentCategoriesListQuery extends Pagination{
    /**
     * 来源单号
     */
    private String sourceNumber;

    /**
     * 付款单号
     */
    private String orderNumber;

    /**
     * 菜单id
     */
    private String menuId;
}
