/*
 * Turns a TextIn recognition result for a road passenger ticket into an EcsInvoiceInfoVO. The
 * result's item list is flattened into a key-to-text map, and each field is then copied from a
 * fixed key or set to a constant. The service type is the TRAFFIC code, not the result's own kind.
 * The tax fields are derived from the fare at a fixed 3% rate, and the raw result is kept as JSON
 * in the extended fields.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;
import com.zenrelix.ecs.utils.OcrDateUtil;
import com.zenrelix.ecs.utils.OcrTimeUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean under this name. The class has no fields, so one instance can parse
 * any number of results.
 */
@Component("textin_highway_passenger_invoice")
public class HighwayPassengerInvoice implements TextInInvoiceResultParse {
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = this.parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 票种分类
        String kind = TextInServiceType.TRAFFIC.getCode();
        invoice.setServiceTypeCode(kind);
        String nameByCode = TextInServiceType.getNameByCode(kind);
        invoice.setServiceTypeName(nameByCode);
        // 票种
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("公路客运发票");
        invoice.setInvoiceType("公路客运发票");
        // 密文
        invoice.setCipher(null);
        // 发票号码
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        // 开票日期
        String date = itemMap.get("date");
        String time = itemMap.get("time");
        // Stays empty when the OCR date is blank, and an empty value here also stops the travel
        // date from being set below.
        String invoiceDate = "";
        if (StringUtils.isNotBlank(date)) {
            // The date is reformatted to yyyy-MM-dd so the same string serves as the issue date
            // and as the start of the travel date.
            LocalDate localDate = OcrDateUtil.parseDate(date);
            invoiceDate = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            invoice.setInvoiceDate(invoiceDate);
        }
        // 票价
        invoice.setInvoiceAmount(this.replaceAndToBigDecimal(itemMap.get("money")));
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 税率
        invoice.setInvoiceTaxRate("3%");
        // "3%" becomes 0.03 at two decimals. The fare counts as tax-inclusive: pre-tax is fare /
        // 1.03, rounded half-up to cents, and tax is the remainder. For example, 50.00 gives 48.54
        // pre-tax and 1.46 tax, and the two parts always add back to the fare.
        BigDecimal taxRate = new BigDecimal(invoice.getInvoiceTaxRate().replace("%", "")).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        // 不含税价
        BigDecimal preTaxAmount = invoice.getInvoiceAmount().divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);
        invoice.setInvoiceAmountPreTax(preTaxAmount);
        // 税额
        invoice.setInvoiceTax(invoice.getInvoiceAmount().subtract(preTaxAmount));
        invoice.setDeductibleTax(invoice.getInvoiceTax());
        // 始发站
        invoice.setDepartureStation(itemMap.get("departure"));
        // 终点站
        invoice.setArrivalStation(itemMap.get("arrival"));
        // 身份证号
        invoice.setPassengerIdNum(itemMap.get("passenger_id"));
        // 旅客姓名
        invoice.setPassengerName(null);
        // 出行日期
        if (StringUtils.isNotBlank(invoiceDate)) {
            // The travel date starts as the issue date. When a time was also read, it becomes the
            // date, a space and the converted time. A time without a date is dropped.
            invoice.setTravelDate(invoiceDate);
            if (StringUtils.isNotBlank(time)) {
                String times = OcrTimeUtil.convertToStandardTime(time);
                invoiceDate = invoiceDate + " " + times;
                invoice.setTravelDate(invoiceDate);
            }
        }
        // 货物或应税劳务、服务名称(合并)
        invoice.setCommodityInfo(null);
        // 发票摘要
        invoice.setInvoiceSummary(this.concatNonNull(invoice.getDepartureStation(), "-", invoice.getArrivalStation()));
        // 发票种类
        invoice.setInvoiceKind("纸质发票");
        // 发票子类
        invoice.setInvoiceCategory("普通发票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 发票印章
        String existInvoiceSeal = itemMap.get("exist_invoice_seal");
        // The seal flag is true only for the exact text "True". Null, lower case or any other
        // value leaves it false.
        invoice.setExistInvoiceSeal(false);
        if ("True".equals(existInvoiceSeal)) {
            invoice.setExistInvoiceSeal(true);
        }
        return invoice;
    }
}
