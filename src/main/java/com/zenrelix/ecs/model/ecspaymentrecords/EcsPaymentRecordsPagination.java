/*
 * Carries the filter values for a paged payment record query on top of the inherited Pagination
 * parameters.
 */
package com.zenrelix.ecs.model.ecspaymentrecords;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Lombok's equals and hashCode here skip superclass fields by default, so they compare only the
 * fields declared below.
 */
@Data
public class EcsPaymentRecordsPagination extends Pagination {

    /**
     * 来源单据id
     */
    private String sourceId;

    /**
     * 来源单据编号
     */
    private String sourceCode;

    /**
     * 来源单据类型
     */
    private String sourceType;

    /**
     * 付款状态
     */
    private String payState;

    /**
     * 回执状态
     */
    private String receiptState;

    /**
     * 回执url
     */
    private String receiptUrl;

    /**
     * 备注
     */
    private String description;

    private String menuId;

}
