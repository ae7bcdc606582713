/*
 * Bank card search criteria on top of Pagination; isAuth starts at 0, so the own-cards-only filter
 * applies only when a caller sets 1.
 */
package com.zenrelix.ecs.model.bankcard;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 银行卡分页
 */
@Data
public class EcsBankCardPagination extends Pagination {
    private String menuId;
    /** 卡号/开户行/户名 */
    private String searchKey;
    /** 以该用户身份查询 */
    private String creatorUserId;
    /** 1: 只查本人的卡 */
    private Integer isAuth = 0;
}
