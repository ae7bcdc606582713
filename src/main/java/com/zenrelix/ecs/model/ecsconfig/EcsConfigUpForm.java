/*
 * Edit form for a fee-control setting with the same fields as the detail view, where id names the
 * row.
 */
package com.zenrelix.ecs.model.ecsconfig;

import lombok.Data;

/**
 * 费控配置
 */
@Data
public class EcsConfigUpForm {
    private String id;
    private String companyId;
    private String category;
    private String name;
    private String keyName;
    private String ruleKey;
    private String keyValue;
    private String description;
}
