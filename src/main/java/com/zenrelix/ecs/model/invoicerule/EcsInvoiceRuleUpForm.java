/*
 * Carries an invoice rule's id, name, description, strategy, company and enable flag through JSON,
 * without the list record's customizable and ruleType fields.
 */
package com.zenrelix.ecs.model.invoicerule;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

@Data
public class EcsInvoiceRuleUpForm {
    private String id;
    @JsonProperty("ruleName")
    private String ruleName;
    @JsonProperty("ruleDesc")
    private String ruleDesc;
    @JsonProperty("ruleStrategy")
    private String ruleStrategy;
    @JsonProperty("companyId")
    private String companyId;
    @JsonProperty("enableMark")
    private Integer enableMark;
}
