/*
 * Turns a date-only travel date into a full timestamp by appending midnight.
 */
package com.zenrelix.ecs.strategy.validate.handler.before;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import org.springframework.stereotype.Component;

/**
 * 出行日期仅有日期时补全时间处理器
 */
@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.BEFORE, order = 1)
public class InvoiceTravelDateBeforeHandler implements InvoiceValidateHandler {

    @Override
    public void handle(EcsInvoiceInfoVO invoice, AnnotationContext context) throws InvoiceValidateException {
        // Length 10 is the yyyy-MM-dd form, so a 10-character date becomes the 19-character
        // yyyy-MM-dd 00:00:00; values that are blank, or of any other length such as ones already
        // carrying a time, are left alone.
        if (StringUtils.isNotBlank(invoice.getTravelDate()) && invoice.getTravelDate().length() == 10) {
            invoice.setTravelDate(invoice.getTravelDate() + " 00:00:00");
        }
    }
}
