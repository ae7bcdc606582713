/*
 * Fourth AFTER handler, running after the amount check. It always flags the invoice number on bus
 * tickets, and it fills in a derived number for electronic medical invoices that have none.
 */
package com.zenrelix.ecs.strategy.validate.handler.after;

import com.zenrelix.common.util.Md5Util;
import com.zenrelix.common.util.StringUtils;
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
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.AFTER, order = 4)
public class InvoiceNumberNullAfterHandler implements InvoiceValidateHandler {
    @Override
    public void handle(EcsInvoiceInfoVO invoiceInfo, AnnotationContext annotationContext){
        // 汽车票的发票号码总是标记为错误字段
        if ("bus_ticket".equals(invoiceInfo.getInvoiceOp())) {
            annotationContext.addAnnotation("OCR识别发票号码为空");
            annotationContext.addErrorFields("invoiceNumber");
            return;
        }

        if ("electronic_medical_invoice".equals(invoiceInfo.getInvoiceOp()) && StringUtils.isBlank(invoiceInfo.getInvoiceNumber())) {
            // 发票号码为空时，用开票日期、购买方信息和商品信息的MD5代替
            String invoiceNumber = Md5Util.getStringMd5(invoiceInfo.getInvoiceDate() +
                    invoiceInfo.getPurchaserName() + invoiceInfo.getPurchaserTaxCode() +
                    invoiceInfo.getCommodityInfo());
            invoiceInfo.setInvoiceNumber(invoiceNumber);
            annotationContext.addAnnotation("OCR识别发票号码为空");
            annotationContext.addErrorFields("invoiceNumber");
        }
    }

}
