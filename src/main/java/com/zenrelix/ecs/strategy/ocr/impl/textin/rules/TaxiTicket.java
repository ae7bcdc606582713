/*
 * Converts a TextIn OCR result for a taxi receipt into an EcsInvoiceInfoVO. The OCR item list is
 * first flattened into a key-to-value map by parseResultToMap, and fields are then copied from it
 * by key. Fields a taxi receipt does not carry are set to null or fixed values. The amount is
 * treated as untaxed: the rate is 0%, the pre-tax amount equals the total, and the tax is zero.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;
import com.zenrelix.ecs.utils.OcrDateUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 出租车票处理规则
 *
 */
@Component("textin_taxi_ticket")
public class TaxiTicket implements TextInInvoiceResultParse {

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        // Items are flattened into a map, so if a key appears twice the later item's value wins.
        Map<String, String> itemMap = parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("出租车票");
        invoice.setInvoiceType("出租车票");
        invoice.setCipher(null);
        invoice.setInvoiceNumber(itemMap.get("invoice_no"));
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        String date = itemMap.get("date");
        //解析日期
        LocalDate localDate = OcrDateUtil.parseDate(date);
        // The date is normalised to yyyy-MM-dd, and the same string is reused below to build the
        // travel date.
        String invoiceDate = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        invoice.setInvoiceDate(invoiceDate);
        //乘客姓名
        invoice.setPassengerName(itemMap.get("passenger_name"));
        //乘客身份证号
        invoice.setPassengerIdNum(itemMap.get("passenger_id"));
        //乘车时间
        String boardingTime = itemMap.getOrDefault("boarding_time", "");
        if (!boardingTime.isEmpty()) {
            // Assumes boarding_time is HH:mm and appends seconds, e.g. "14:30" becomes
            // "<invoiceDate> 14:30:00". If the key is missing or empty, the travel date is left
            // unset.
            invoice.setTravelDate(invoiceDate + " " + boardingTime + ":00");
        }
        invoice.setDepartureStation(itemMap.get("location"));
        //目的地
        invoice.setArrivalStation(null);
        // The shared VO has no taxi field, so the taxi number is stored in trainNumber.
        invoice.setTrainNumber(itemMap.get("taxi_no"));
        invoice.setSeatType(null);
        //价税合计
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("sum")));

        // Reads the amount set on the line above, so it must come after setInvoiceAmount.
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        invoice.setInvoiceTaxRate("0%");
        // With a 0% rate the pre-tax amount is the whole total, and both tax and deductible tax
        // are zero.
        invoice.setInvoiceAmountPreTax(invoice.getInvoiceAmount());
        invoice.setInvoiceTax(BigDecimal.ZERO);
        invoice.setDeductibleTax(BigDecimal.ZERO);
        //发票摘要给个汇总
        String summary = invoice.getDepartureStation();
        invoice.setInvoiceSummary(summary);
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
        // The whole raw OCR result is kept as JSON so that keys not mapped above are not lost.
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        //校验码
        invoice.setCheckCode(null);
        invoice.setInvoiceSum(null);
        String existInvoiceSeal = itemMap.get("exist_invoice_seal");
        // The seal flag is true only when the OCR value is exactly "True". A missing key, or
        // "true" in lowercase, leaves it false.
        invoice.setExistInvoiceSeal(false);
        if("True".equals(existInvoiceSeal))
            invoice.setExistInvoiceSeal(true);
        return invoice;
    }
}
