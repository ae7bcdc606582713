/*
 * Implements the strategy with an empty validate that throws nothing and adds no annotation.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;

/**
 * todo 招待费用报销时超标单人单次费用，再次上传水单
 */
public class ReceivePeopleAmountStrategy implements InvoiceValidateStrategy {
    /**
     * Every invoice passes; context and throwErr are ignored.
     */
    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
    }
}
