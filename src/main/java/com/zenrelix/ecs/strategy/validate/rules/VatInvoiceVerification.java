/*
 * Refuses invoices dated today, then passes every other invoice to the OCR client's verification.
 * The date check throws InvoiceValidateException regardless of throwErr. Invoices with any other
 * date, or with no date, go on to verification.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.config.OcrClient;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 增值税发票验真
 */
@Order(10)
@Component
@ValidateService(value = "增值税发票验真")
public class VatInvoiceVerification implements InvoiceValidateStrategy {

    @Autowired
    private OcrClient ocrClient;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        String invoiceDate = invoice.getInvoiceDate();
        // 判断开票日期是否为今日
        String nowDate = DateUtil.formatDate(DateUtil.getNowDate());
        // This compares strings, so it matches only when the invoice date uses the same format as
        // DateUtil.formatDate.
        if (nowDate.equals(invoiceDate)) {
            throw new InvoiceValidateException("今日发票信息未同步税务系统，请明日再提交报销申请");
        }
        // 发票查验
        ocrClient.verification(invoice);
    }
}
