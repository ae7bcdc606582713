/*
 * Filters for listing bank records, one string per bank field plus menuId, with page settings
 * inherited from Pagination.
 */
package com.zenrelix.ecs.model.ecsskbankinfo;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsSkBankInfoListQuery extends Pagination {
    private String bankCode;

    private String bankName;

    private String areaId;

    private String areaName;

    private String openBankName;

    private String bankFirmCode;

    private String menuId;
}
