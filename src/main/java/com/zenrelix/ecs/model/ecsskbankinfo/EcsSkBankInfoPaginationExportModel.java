/*
 * Carries a bank-info export request: an export key, callback JSON and data type, followed by the
 * same bank filters as the list query and the paging fields inherited from Pagination.
 */
package com.zenrelix.ecs.model.ecsskbankinfo;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Unlike the list query model, this has no menuId or keyWord field.
 */
@Data
public class EcsSkBankInfoPaginationExportModel extends Pagination {
    //导出Key
    private String selectKey;
    //回调Json
    private String json;
    //数据类型
    private String dataType;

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
}
