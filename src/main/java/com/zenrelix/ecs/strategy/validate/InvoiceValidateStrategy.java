/*
 * Contract for one rule check. InvoiceStrategyManager sets throwOnFailure from the rule's enable
 * mark and the strategy's RuleType.
 */
package com.zenrelix.ecs.strategy.validate;

import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;

/**
 * 发票校验策略
 *
 */
public interface InvoiceValidateStrategy {

    void validate(EcsInvoiceInfoVO invoiceInfo, AnnotationContext annotationContext, boolean throwOnFailure) throws InvoiceValidateException;
}
