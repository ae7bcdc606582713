/*
 * Holds the bank-info list query filters (bank code and name, area, opening branch, firm code),
 * plus paging fields inherited from Pagination; Lombok @Data generates the accessors.
 */
package com.zenrelix.ecs.model.ecsskbankinfo;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

@Data
public class EcsSkBankInfoPagination extends Pagination {
    /**
    * 银行码
    */
    private String bankCode;
    /**
    * 银行名称
    */
    private String bankName;
    /**
    * 区域
    */
    private String areaId;
    /**
    * 区域名称
    */
    private String areaName;
    /**
    * 开户行名称
    */
    private String openBankName;
    /**
    * 银行企业代码
    */
    private String bankFirmCode;
    /**
     * 数据权限
     */
    private String menuId;

    /**
     * Free-text search term, held apart from the field-by-field filters above.
     */
    private String keyWord;
}
