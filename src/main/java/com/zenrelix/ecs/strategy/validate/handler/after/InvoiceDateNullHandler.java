/*
 * Second AFTER handler: when OCR left the invoice date null, it adds a message and marks
 * invoiceDate as an error field. It does not change the invoice.
 */
package com.zenrelix.ecs.strategy.validate.handler.after;

import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import org.springframework.stereotype.Component;

/**
 *  后置处理器
 *
 */
@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.AFTER, order = 2)
public class InvoiceDateNullHandler implements InvoiceValidateHandler {
    @Override
    public void handle(EcsInvoiceInfoVO invoiceInfo, AnnotationContext annotationContext){
        // Only null is checked; a date that is present but wrong passes.
        if (invoiceInfo.getInvoiceDate() == null) {
            annotationContext.addAnnotation("OCR识别发票日期为空");
            annotationContext.addErrorFields("invoiceDate");
        }
    }

}
