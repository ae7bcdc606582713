/*
 * Carries one invoice rule's fields to and from JSON, with Lombok @Data supplying the accessors,
 * equals, hashCode and toString that Jackson and callers use.
 */
package com.zenrelix.ecs.model.invoicerule;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsInvoiceRuleListVO {
    private String id;
    @JsonProperty("ruleName")
    private String ruleName;
    @JsonProperty("ruleDesc")
    private String ruleDesc;
    @JsonProperty("ruleStrategy")
    private String ruleStrategy;
    @JsonProperty("companyId")
    private String companyId;
    /**
     * enableMark and customizable are boxed Integers, so they stay null when absent.
     */
    @JsonProperty("enableMark")
    private Integer enableMark;
    @JsonProperty("customizable")
    private Integer customizable;
    @JsonProperty("ruleType")
    private String ruleType;
}
