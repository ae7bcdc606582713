/*
 * For the traffic expense type only, rejects an invoice issued more than a configured number of
 * days before the trip start date. The default is 7 days. Both dates come in as text and are
 * parsed as ISO dates, and the check is skipped if either date is missing.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.time.LocalDate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 开票时间不能早于出差开始时间
 */
@Order(1)
@Component
@ValidateService(value = "开票时间不能早于出差开始时间",ruleType = RuleType.ALWAYS)
public class InvoiceDateBeforeTravelDateStrategy implements InvoiceValidateStrategy {

    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException {
        // The check applies only when the metadata equals the string "traffic" exactly.
        Object reimbType = context.getMetaData("reimbType");
        //费用类型为traffic的时候才进行验证
        if(!"traffic".equals(reimbType)){
            return;
        }
        Object ccBeginDate = context.getMetaData("ccBeginDate");
        // Without a trip start date there is nothing to compare against, so the invoice passes.
        if(ccBeginDate == null){
            return;
        }
        String ccBeginDateStr = ccBeginDate.toString();
        String invoiceDateStr = invoice.getInvoiceDate();
        if(StringUtils.isBlank(invoiceDateStr)){
            return;
        }
        // 获取配置的天数，默认为7天
        int daysBefore = 7;
        Object companyId = context.getMetaData("companyId");
        // A value configured under daysBefore replaces the default of 7. It must be integer text;
        // other text makes parseInt throw NumberFormatException.
        EcsConfigEntity byKeyName = ecsConfigService.getByKeyName("daysBefore", companyId.toString());
        if(byKeyName != null){
            String keyValue = byKeyName.getKeyValue();
            if(StringUtils.isNotBlank(keyValue)){
                daysBefore = Integer.parseInt(keyValue);
            }
        }
        // 开票时间不能早于出差开始时间
        LocalDate invoiceDate = LocalDate.parse(invoiceDateStr);
        // Both strings must be ISO dates such as yyyy-MM-dd, or LocalDate.parse throws
        // DateTimeParseException.
        LocalDate beginDate = LocalDate.parse(ccBeginDateStr);
        // 开票时间不能早于出差开始时间超过daysBefore天
        LocalDate plusDays = invoiceDate.plusDays(daysBefore);
        // With daysBefore 7, an invoice from the 1st plus 7 days gives the 8th. A start on the 8th
        // passes because it is not before, while a start on the 9th fails. Invoices dated on or
        // after the start always pass.
        if(plusDays.isBefore(beginDate)){
            throw new InvoiceValidateException("开票日期不能早于出差开始日期超过"+daysBefore+"天");
        }
    }
}
