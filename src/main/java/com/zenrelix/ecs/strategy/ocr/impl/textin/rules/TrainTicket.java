/*
 * Converts a TextIn OCR result for a train ticket into an EcsInvoiceInfoVO. It flattens the items
 * into a map, copies passenger and journey fields, and marks the ticket as refund, rebook or
 * normal from label fields. It then derives the pre-tax amount and the tax from the price, at 9%
 * or 6% for refunds. The seal is not read from OCR.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 火车票处理规则
 *
 */
@Component("textin_train_ticket")
public class TrainTicket implements TextInInvoiceResultParse {

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("火车票");
        invoice.setInvoiceType("火车票");
        invoice.setCipher(null);
        invoice.setInvoiceNumber(itemMap.get("ticket_number"));
        invoice.setInvoiceCode(itemMap.get("ticket_id"));
        String date = itemMap.get("departure_date");
        //解析日期
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);
        //乘客姓名
        invoice.setPassengerName(itemMap.get("passenger_name"));
        //乘客身份证号
        invoice.setPassengerIdNum(itemMap.get("passenger_id"));
        //乘车时间
        String departureDate = itemMap.getOrDefault("departure_date", "");
        if (!departureDate.isEmpty()) {
            invoice.setTravelDate(DateUtil.formatDateTime(DateUtil.parse(departureDate)));
        }
        invoice.setDepartureStation(itemMap.get("departure_station"));
        //目的地
        invoice.setArrivalStation(itemMap.get("arrival_station"));
        invoice.setTrainNumber(itemMap.get("train_number"));
        invoice.setSeatType(itemMap.get("class"));
        //价税合计，默认增值税
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("price")));
        // The refund and rebook amounts are set to the whole ticket price only when OCR returns
        // exactly these labels. Otherwise they keep whatever value the new VO holds.
        if ("退票费".equals(itemMap.get("refund")))
            invoice.setRefund(invoice.getInvoiceAmount());
        if ("改签费".equals(itemMap.get("rebook")))
            invoice.setRebook(invoice.getInvoiceAmount());
        // Refund is checked first, so a ticket with both labels counts as a refund. compareTo
        // ignores scale, so a price of 0.00 keeps the type 正常.
        if (invoice.getRefund() != null && BigDecimal.ZERO.compareTo(invoice.getRefund()) != 0) {
            invoice.setBusinessType("退票");
        } else if (invoice.getRebook() != null && BigDecimal.ZERO.compareTo(invoice.getRebook()) != 0) {
            invoice.setBusinessType("改签");
        } else {
            invoice.setBusinessType("正常");
        }
        invoice.setInvoiceTaxRate("9%");
        //退票按6%计税
        if ("退票".equals(invoice.getBusinessType()))
            invoice.setInvoiceTaxRate("6%");
        // Turns the percentage string into a fraction: "9%" becomes 0.09 and "6%" becomes 0.06, at
        // scale 2.
        BigDecimal taxRate = new BigDecimal(invoice.getInvoiceTaxRate().replace("%", ""))
                .divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        // Backs the pre-tax amount out of the tax-inclusive price. For example, 100.00 at 9% gives
        // 100 / 1.09 = 91.74, and at 6% gives 94.34.
        BigDecimal preTaxAmount = invoice.getInvoiceAmount().divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);
        invoice.setInvoiceAmountPreTax(preTaxAmount);
        // Tax is the difference rather than a separately rounded product, so pre-tax plus tax
        // always equals the price. In the 9% example the tax is 8.26.
        invoice.setInvoiceTax(invoice.getInvoiceAmount().subtract(preTaxAmount));
        // The whole tax is treated as deductible for train tickets.
        invoice.setDeductibleTax(invoice.getInvoiceTax());
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // Builds the summary as "departure-arrival". A null station is skipped, so a ticket with
        // only a departure "A" gives "A-".
        invoice.setInvoiceSummary(concatNonNull(invoice.getDepartureStation(), "-", invoice.getArrivalStation()));
        //收款人
        invoice.setPayee(null);
        //复核人
        invoice.setReview(null);
        //开票人
        invoice.setDrawer(null);
        //发票种类
        invoice.setInvoiceKind("纸质发票");
        //票种
        invoice.setInvoiceCategory("专用发票");
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        //校验码
        invoice.setCheckCode(null);
        invoice.setInvoiceSum(null);
        //火车票默认发票有章
        invoice.setExistInvoiceSeal(true);
        return invoice;
    }
}
