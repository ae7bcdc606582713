/*
 * Third AFTER handler: it flags a missing or zero invoice amount, and it always flags the amount
 * field on paper invoices.
 */
package com.zenrelix.ecs.strategy.validate.handler.after;

import com.zenrelix.ecs.enums.InvoiceKindEnum;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import java.math.BigDecimal;

import org.springframework.stereotype.Component;

/**
 *  后置处理器
 *
 */
@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.AFTER, order = 3)
public class InvoiceAmountNullAfterHandler implements InvoiceValidateHandler {
    @Override
    public void handle(EcsInvoiceInfoVO invoiceInfo, AnnotationContext annotationContext){
        // Null is written back as zero on the invoice itself, so the comparison below never sees
        // null and later code reads 0.
        if (invoiceInfo.getInvoiceAmount() == null) {
            invoiceInfo.setInvoiceAmount(BigDecimal.ZERO);
        }

        // compareTo ignores scale, so 0.00 counts as zero here where equals would not. A zero
        // paper invoice gets invoiceAmount in errorFields twice.
        if (BigDecimal.ZERO.compareTo(invoiceInfo.getInvoiceAmount()) == 0) {
            annotationContext.addAnnotation("OCR识别发票金额为空");
            annotationContext.addErrorFields("invoiceAmount");
        }

        // 纸质发票的金额标记为错误字段
        if (InvoiceKindEnum.PAPER_INVOICE.getName().equals(invoiceInfo.getInvoiceKind())) {
            annotationContext.addErrorFields("invoiceAmount");
        }
    }

}
