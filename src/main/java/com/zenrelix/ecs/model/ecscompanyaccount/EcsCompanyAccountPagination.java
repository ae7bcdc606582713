/*
 * Company account paging filters; enabledMark is a String here, unlike the Integer used in the
 * forms and views.
 */
package com.zenrelix.ecs.model.ecscompanyaccount;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 公司账户分页
 */
@Data
public class EcsCompanyAccountPagination extends Pagination {
    private String companyId;
    private String account;
    private String openBank;
    private String description;
    private String enabledMark;
}
