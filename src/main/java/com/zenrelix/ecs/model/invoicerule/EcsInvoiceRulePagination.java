/*
 * Filters for paging invoice rules, added to the paging fields inherited from Pagination.
 */
package com.zenrelix.ecs.model.invoicerule;

import com.zenrelix.common.base.Pagination;
import lombok.Data;

/**
 * Every filter is a nullable string, with no Jackson annotations.
 */
@Data
public class EcsInvoiceRulePagination extends Pagination {
    /**
     * 规则名称
     */
    private String ruleName;
    /**
     * 规则详细策略定义
     */
    private String ruleStrategy;
    /**
     * 菜单ID
     */
    private String menuId;
    /**
     * 公司ID
     */
    private String companyId;
    /**
     * 规则类型
     */
    private String ruleType;
}
