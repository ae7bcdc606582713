/*
 * Flags train and flight tickets whose seat class is above the allowed standard. It marks such an
 * invoice for manual review and adds an annotation, but never throws for an out-of-standard seat.
 * For trains, the set of out-of-standard seats comes from the company's outOfSeatType config if
 * present, otherwise from the built-in list.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.beust.jcommander.internal.Lists;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 是否乘坐的一等座
 */
@Order(2)
@Component
@ValidateService(value = "检查是否乘坐的一等座",ruleType = RuleType.ALWAYS)
public class FirstClassSeatStrategy implements InvoiceValidateStrategy {
    // 默认的超标火车座位类型，可由配置 outOfSeatType 覆盖
    private static List<String> TRAIN_SEAT_TYPE = Lists.newArrayList("商务座","一等座","新空调高级软卧","新空调软卧","动卧","特等座");
    /**
     * The only flight seat class within standard; any other value is flagged.
     */
    private static final String AIR_SEAT_TYPE = "经济舱";
    /**
     * Invoice op codes treated as train tickets.
     */
    private static final List<String> TRAIN = Lists.newArrayList("train_ticket","railway_digital_ticket");
    /**
     * Invoice op codes treated as flight tickets.
     */
    private static final List<String> AIR = Lists.newArrayList("flight_itinerary","flight_digital_ticket");
    @Autowired
    private EcsConfigService ecsConfigService;

    /**
     * throwErr is not consulted; the result is always an annotation plus the review flag.
     */
    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException {
        if(isOutOfSeat(invoice, context)){
            invoice.setNeedManualReview(true);
            context.addAnnotation("座位超标");
        }
    }

    /**
     * Returns true only for a train or flight op whose seat fails the rule for that transport
     * type; every other op returns false.
     */
    private boolean isOutOfSeat(EcsInvoiceInfoVO invoice, AnnotationContext context) throws InvoiceValidateException {
        String invoiceOp = invoice.getInvoiceOp();
        if(TRAIN.contains(invoiceOp) || AIR.contains(invoiceOp)){
            invoiceOp = invoice.getInvoiceOp();
            Object companyId = context.getMetaData("companyId");
            // The config lookup happens only for train or flight ops.
            EcsConfigEntity byKeyName = ecsConfigService.getByKeyName("outOfSeatType", companyId.toString());
            List<String> trainSeatTypes = TRAIN_SEAT_TYPE;
            if(byKeyName != null){
                // A configured value replaces the default list entirely. It is split on commas
                // without trimming, so each entry must match the seat type text exactly.
                trainSeatTypes = Lists.newArrayList(byKeyName.getKeyValue().split(","));
            }
            // Besides the list check, any train seat containing the soft-sleeper text is flagged,
            // even if the config omits it.
            if("train_ticket".equals(invoiceOp) || "railway_digital_ticket".equals(invoiceOp)){
                // 判断是否是超标的
                return trainSeatTypes.contains(invoice.getSeatType()) || (invoice.getSeatType() != null && invoice.getSeatType().contains("软卧"));
            }else if("flight_itinerary".equals(invoiceOp) || "flight_digital_ticket".equals(invoiceOp)){
                // Anything other than exactly the economy value, including a null seat type,
                // counts as out of standard.
                return !(AIR_SEAT_TYPE.equals(invoice.getSeatType()));
            }
        }
        return false;
    }
}
