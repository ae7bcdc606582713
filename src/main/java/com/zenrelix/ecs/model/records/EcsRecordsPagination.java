/*
 * Filters and paging for the reimbursement record list. isAuth defaults to 1 and isRunning and
 * flowToBe to 0, so a request that omits them keeps data-permission filtering on and both
 * narrowing flags off.
 */
package com.zenrelix.ecs.model.records;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

import java.util.Date;

/**
 * 报销单查询
 */
@Data
public class EcsRecordsPagination extends Pagination {
    /** 公司(逗号分隔) */
    private String companyId;
    /** 审核状态，-1 全部 */
    private String auditStatus;
    private String reviewStatus;
    private String userId;
    private String creatorUserId;
    private String department;
    private String title;
    private String orderNumber;
    /**
     * Date values, unlike the String time filters on the invoice pagination.
     */
    private Date startTime;
    private Date endTime;
    private Date submitReviewStartTime;
    private Date submitReviewEndTime;
    private String reimbCompanyId;
    private String recordTypeCode;
    private String recordInvoiceType;
    private String costVoucherStatus;
    private String payVoucherStatus;
    private String bankAccountType;
    private String menuId;
    /** 数据权限 1 启用 */
    private Integer isAuth = 1;
    /** 1 进行中 */
    private Integer isRunning = 0;
    /** 1 待我审批 */
    private Integer flowToBe = 0;
}
