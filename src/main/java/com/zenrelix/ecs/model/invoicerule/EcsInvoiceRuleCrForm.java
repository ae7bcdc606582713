/*
 * Input for creating an invoice rule: Jackson maps five JSON keys onto these fields. There is no
 * id field; the info view carries it.
 */
package com.zenrelix.ecs.model.invoicerule;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

/**
 * enableMark is an Integer, so a missing key stays null rather than zero.
 */
@Data
public class EcsInvoiceRuleCrForm {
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
