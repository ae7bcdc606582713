/*
 * Query parameters for paging through payment category records, adding filters to the inherited
 * paging fields: source and order numbers, menu, companies, title, audit and review status, and a
 * submit-review time window.
 */
package com.zenrelix.ecs.model.ecspaymentcategories;

import com.zenrelix.common.base.Pagination;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.Date;

@Data
public class EcsPaymentCategoriesPagination extends Pagination {
    /**
     * 来源单号
     */
    private String sourceNumber;
    /**
     * 订单号
     */
    private String orderNumber;
    private String menuId;
    /**
     * 报销公司
     */
    private String reimbCompanyId;
    private String companyId;
    /**
     * 标题
     */
    private String title;
    /**
     * 审批状态
     */
    private String auditStatus;
    /**
     * 复核状态
     */
    @JsonProperty("reviewStatus")
    private String reviewStatus;
    /**
     * 提交复核开始时间
     */
    private Date submitReviewStartTime;
    /**
     * 提交复核结束日期
     */
    private Date submitReviewEndTime;
    /**
     * isAuth starts at 1, so a request that omits it binds 1, not null.
     */
    private Integer isAuth= 1;
}
