/*
 * Flags special VAT invoices submitted as reception expenses. The category check runs only when
 * the reimbType metadata is "receive" and the invoice op is vat_invoice or vat_digital_invoice. It
 * then compares the invoice category with SPECIAL_INVOICE's name and, on a match, adds an
 * annotation; it never throws.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.ecs.enums.InvoiceCatergoryEnum;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 招待费报销专票提醒
 *
 */
@Order(5)
@Component
@ValidateService(value = "招待费专票提醒", ruleType = RuleType.ALWAYS)
public class ReceiveProfessionalStrategy implements InvoiceValidateStrategy {

    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        Object reimbType = context.getMetaData("reimbType");
        if (!"receive".equals(reimbType)) {
            return;
        }
        // 只检查增值税发票类型
        if (!"vat_invoice".equals(invoice.getInvoiceOp()) && !"vat_digital_invoice".equals(invoice.getInvoiceOp())) {
            return;
        }
        // 如果发票种类是专票就添加提示
        if (InvoiceCatergoryEnum.SPECIAL_INVOICE.getName().equals(invoice.getInvoiceCategory())) {
            context.addAnnotation("招待费专票");
        }
    }
}
