/*
 * Company query on top of Pagination. listQuery defaults to "0", so a request that omits it gets
 * the paged, permission-filtered mode, and any other value switches to an unpaged list.
 */
package com.zenrelix.ecs.model.ecscompany;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * 公司分页
 */
@Data
public class EcsCompanyPagination extends Pagination {
    private String menuId;
    /** "0": 分页并按权限过滤, 其余: 不分页 */
    private String listQuery = "0";
    private Integer enableMark;
    /** 常用次数与可见范围的用户 */
    private String userId;
    /** 用户所在公司 */
    private String companyId;
    /** 用户所在部门链(JSON数组) */
    private String userDeptId;
    private String parentId;
    private String name;
    private String taxId;
    private String code;
}
