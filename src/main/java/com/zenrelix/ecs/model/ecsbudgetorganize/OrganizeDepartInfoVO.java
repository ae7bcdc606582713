/*
 * One department in a split or merge, with its share as a BigDecimal percentage.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 拆分/合并涉及的部门
 */
@Data
public class OrganizeDepartInfoVO {
    private String id;
    private String fullName;
    /** 比例（%） */
    private BigDecimal ratio;
}
