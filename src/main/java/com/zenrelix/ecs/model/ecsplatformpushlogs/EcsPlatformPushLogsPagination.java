/*
 * Filter and paging parameters for listing push logs, all held as Strings, including
 * responseStatus, which the forms and views store as an Integer.
 */
package com.zenrelix.ecs.model.ecsplatformpushlogs;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 平台推送日志 分页查询
 */
@Data
public class EcsPlatformPushLogsPagination extends Pagination {
    private String platform;
    private String sourceModule;
    private String sourceId;
    private String code;
    private String title;
    private String requestData;
    private String requestUrl;
    private String responseData;
    private String responseStatus;
    private String status;
    private String menuId;
}
