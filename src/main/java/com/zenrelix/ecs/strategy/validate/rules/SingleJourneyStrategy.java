/*
 * Warns when a traffic-service invoice lists more than one journey. Only invoices whose service
 * type code equals TRAFFIC's code are checked. A journey count above 1 adds an annotation, and the
 * check never throws.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 交通类型发票校验单个行程
 *
 */
@Order(1)
@Component
@ValidateService(value = "交通类型发票校验单个行程", ruleType = RuleType.CONDITIONAL)
public class SingleJourneyStrategy implements InvoiceValidateStrategy {

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        if (TextInServiceType.TRAFFIC.getCode().equals(invoice.getServiceTypeCode())) {
            Integer journeyNum = invoice.getJourneyNum();
            // A null count is treated like a single journey; counts of 0 and 1 both pass.
            if (journeyNum != null && journeyNum > 1) {
                context.addAnnotation("交通类型发票只能包含单个行程");
            }
        }
    }
}
