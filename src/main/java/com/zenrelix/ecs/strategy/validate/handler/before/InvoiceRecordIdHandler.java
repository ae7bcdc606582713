/*
 * Copies the recordId metadata from the validation context onto the invoice as a string, and
 * rejects the invoice when that metadata is absent.
 */
package com.zenrelix.ecs.strategy.validate.handler.before;

import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import org.springframework.stereotype.Component;

/**
 * 发票记录id是否为空
 */
@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.BEFORE, order = 1)
public class InvoiceRecordIdHandler implements InvoiceValidateHandler {

    @Override
    public void handle(EcsInvoiceInfoVO invoice, AnnotationContext context) throws InvoiceValidateException {
        Object recordId = context.getMetaData("recordId");
        // Only null is rejected; any other object, including an empty string, passes and is stored
        // through toString().
        if (recordId != null) {
            invoice.setRecordId(recordId.toString());
        } else {
            throw new InvoiceValidateException("当前发票未关联报销单据");
        }
    }
}
