package com.zenrelix.ecs.model.ecsbanktransactionhistory;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 
 *各种条件筛选
 *
 */
@Data
public class EcsBankTransactionHistoryListQuery extends Pagination {

    //公司id
    private String companyId;
    //我方账号
    private String accountNo;
    //对方账号
    private String oppAccountNo;
    //所属菜单主键
    private String menuId;
}
