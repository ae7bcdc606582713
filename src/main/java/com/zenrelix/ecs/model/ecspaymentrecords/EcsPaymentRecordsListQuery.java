/*
 * Filter criteria for listing payment records: the record's own fields plus a menu id, added to
 * the paging settings inherited from Pagination.
 */
package com.zenrelix.ecs.model.ecspaymentrecords;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsPaymentRecordsListQuery extends Pagination {
    /**
     * 源头ID
     */
    private String sourceId;

    /**
     * 源头单号
     */
    private String sourceCode;

    /**
     * 来源类型
     */
    private String sourceType;

    /**
     * 打款状态
     */
    private String payState;

    /**
     * 回单状态
     */
    private String receiptState;

    /**
     * 回单地址
     */
    private String receiptUrl;

    /**
     * 说明原因
     */
    private String description;

    /**
     * 菜单id
     */
    private String menuId;

}
