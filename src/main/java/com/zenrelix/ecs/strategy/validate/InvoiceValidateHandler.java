/*
 * Contract for a pre- or post-step that reads or fills the invoice and records findings in the
 * shared context.
 */
package com.zenrelix.ecs.strategy.validate;

import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;

/**
 * 发票校验处理器
 */
public interface InvoiceValidateHandler {

    void handle(EcsInvoiceInfoVO invoiceInfo, AnnotationContext annotationContext) throws InvoiceValidateException;
}
