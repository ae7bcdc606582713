/*
 * Flags invoices dated in an earlier calendar year than the current one. The throwErr flag decides
 * whether the finding throws or is recorded as an annotation on the context.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 跨年报销的检查
 */
@Order(1)
@Component
@ValidateService(value = "跨年报销的检查",ruleType = RuleType.THROW_OR_WARN)
public class CrossYearValidationStrategy implements InvoiceValidateStrategy {
    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException {
        // 判断发票日期是否早于今年
        String invoiceDate = invoice.getInvoiceDate();
        // An invoice without a date cannot be judged, so it passes.
        if(StringUtils.isBlank(invoiceDate)){
            return;
        }
        // Only the year is compared: any date last year gives year one less than nowYear and is
        // flagged, while any date this year passes.
        int year = DateUtil.parseDate(invoiceDate).year();
        Integer nowYear = DateUtil.getNowYear();
        if(year < nowYear){
            // When throwErr is false, validation continues and the note is left on the context
            // instead.
            if(throwErr){
                throw new InvoiceValidateException("有跨年报销的发票");
            }else{
                context.addAnnotation("有跨年报销的发票");
            }
        }
    }
}
