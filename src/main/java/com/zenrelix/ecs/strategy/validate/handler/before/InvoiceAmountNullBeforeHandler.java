/*
 * Replaces a null invoice amount with BigDecimal.ZERO, so that every handler which reads the
 * amount sees a number.
 */
package com.zenrelix.ecs.strategy.validate.handler.before;

import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

/**
 * 发票金额为空时置零处理器
 */
@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.BEFORE, order = 1)
public class InvoiceAmountNullBeforeHandler implements InvoiceValidateHandler {

    @Override
    public void handle(EcsInvoiceInfoVO invoice, AnnotationContext context) {
        // Only null is replaced; a zero or negative amount is kept as given.
        if (invoice.getInvoiceAmount() == null)
            invoice.setInvoiceAmount(BigDecimal.ZERO);
    }
}
