/*
 * Organization tree node built on SumTree; equality ignores the inherited fields.
 */
package com.zenrelix.ecs.model.ecsbudgetorganize;

import com.alibaba.fastjson.annotation.JSONField;
import com.zenrelix.common.util.treeutil.SumTree;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 组织树节点；type 取自来源对象的 category
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class OrganizeModel extends SumTree<OrganizeModel> {
    private String fullName;
    private String enCode;
    /**
     * alternateNames lets fastjson fill type from a JSON key named category as well as one named
     * type.
     */
    @JSONField(alternateNames = {"category"})
    private String type;
    private String icon;
    private Long sortCode;
    private String organizeIdTree;
}
