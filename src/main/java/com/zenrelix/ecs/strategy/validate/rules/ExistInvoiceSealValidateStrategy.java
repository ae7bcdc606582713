/*
 * Accepts an invoice only when its invoice-seal flag is true; a false or null flag throws.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 存在发票专用章校验
 */
@Order(1)
@Component
@ValidateService(value = "存在发票专用章校验",ruleType = RuleType.ALWAYS)
public class ExistInvoiceSealValidateStrategy implements InvoiceValidateStrategy {

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException {
        // A null flag is treated the same as false.
        if(invoice.getExistInvoiceSeal() != null && invoice.getExistInvoiceSeal()){
            return;
        }else{
            throw new InvoiceValidateException("发票无效，请检查发票");
        }
    }
}
