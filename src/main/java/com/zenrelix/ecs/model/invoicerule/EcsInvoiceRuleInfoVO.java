/*
 * Read view of an invoice rule: it has the same fields as the create form, plus the rule's id.
 */
package com.zenrelix.ecs.model.invoicerule;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * ruleStrategy is kept as an unchecked string, and enableMark stays null when the JSON omits it.
 */
@Data
public class EcsInvoiceRuleInfoVO {
    /**
     * id
     */
    @JsonProperty("id")
    private String id;
    /**
     * 规则名称
     */
    @JsonProperty("ruleName")
    private String ruleName;
    /**
     * 规则描述
     */
    @JsonProperty("ruleDesc")
    private String ruleDesc;
    /**
     * 规则详细策略定义
     */
    @JsonProperty("ruleStrategy")
    private String ruleStrategy;
    /**
     * 公司主体
     */
    @JsonProperty("companyId")
    private String companyId;
    /**
     * 有效标志
     */
    @JsonProperty("enableMark")
    private Integer enableMark;
}
