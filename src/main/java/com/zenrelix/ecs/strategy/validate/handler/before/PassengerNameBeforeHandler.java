/*
 * Removes one trailing 无 from the passenger name. It is the only handler here annotated with order
 * 0.
 */
package com.zenrelix.ecs.strategy.validate.handler.before;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateHandler;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;

import org.springframework.stereotype.Component;

/**
 * 乘车人姓名是否以“无”字结尾，如果是则删除无字
 */
@Component
@InvoiceValidateAspect(type = InvoiceValidateAspect.AspectType.BEFORE, order = 0)
public class PassengerNameBeforeHandler implements InvoiceValidateHandler {

    @Override
    public void handle(EcsInvoiceInfoVO invoice, AnnotationContext context) {
        // 移除乘车人姓名后的无
        String passengerName = invoice.getPassengerName();
        if (StringUtils.isNotBlank(passengerName)) {
            // Only one character is removed, so a name ending in 无无 keeps one 无, and a name that
            // is just 无 becomes empty.
            if (passengerName.endsWith("无")) {
                invoice.setPassengerName(passengerName.substring(0, passengerName.length() - 1));
            }
        }
    }

}
