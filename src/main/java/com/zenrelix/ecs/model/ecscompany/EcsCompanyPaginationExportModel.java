/*
 * Company export criteria on top of Pagination: the company list filters plus selectKey, json and
 * dataType strings, without the listQuery, companyId or userDeptId fields.
 */
package com.zenrelix.ecs.model.ecscompany;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 公司导出
 */
@Data
public class EcsCompanyPaginationExportModel extends Pagination {
    private String selectKey;
    private String json;
    private String dataType;
    private String menuId;
    private Integer enableMark;
    private String userId;
    private String parentId;
    private String name;
    private String taxId;
    private String code;
}
