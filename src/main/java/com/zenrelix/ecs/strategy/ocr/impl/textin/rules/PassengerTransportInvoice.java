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

@Component("textin_passenger_transport_invoice")
public class PassengerTransportInvoice implements TextInInvoiceResultParse {
    /**
     * Same mapping as HighwayPassengerInvoice except for the invoice subcategory. Spring registers
     * it under this bean name.
     */
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = this.parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 票种分类
        String kind = TextInServiceType.TRAFFIC.getCode();
        // The service type is fixed to "traffic" rather than read from result.getKind().
        invoice.setServiceTypeCode(kind);
        String nameByCode = TextInServiceType.getNameByCode(kind);
        invoice.setServiceTypeName(nameByCode);
        // 票种
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("旅客运输发票");
        invoice.setInvoiceType("旅客运输发票");
        // 密文
        invoice.setCipher(null);
        // 发票号码
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        // 开票日期
        String date = itemMap.get("date");
        String time = itemMap.get("time");
        // Kept empty when no date is read, which also disables the travel-date block further down.
        String invoiceDate = "";
        if (StringUtils.isNotBlank(date)) {
            LocalDate localDate = OcrDateUtil.parseDate(date);
            // The OCR date is normalised to yyyy-MM-dd. A blank date leaves the invoice date
            // unset.
            invoiceDate = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
            invoice.setInvoiceDate(invoiceDate);
        }
        // 票价
        invoice.setInvoiceAmount(this.replaceAndToBigDecimal(itemMap.get("money")));
        // Reads the amount back, so it must follow setInvoiceAmount.
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 税率
        invoice.setInvoiceTaxRate("3%");
        // "3%" becomes 0.03 at two decimals, so a fractional percentage would be rounded here.
        BigDecimal taxRate = new BigDecimal(invoice.getInvoiceTaxRate().replace("%", "")).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        // 不含税价
        BigDecimal preTaxAmount = invoice.getInvoiceAmount().divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);
        // The fare includes tax: 103.00 / 1.03 = 100.00, and 50.00 / 1.03 rounds HALF_UP to 48.54.
        invoice.setInvoiceAmountPreTax(preTaxAmount);
        // 税额
        invoice.setInvoiceTax(invoice.getInvoiceAmount().subtract(preTaxAmount));
        // Tax is the remainder (103.00 - 100.00 = 3.00), so pre-tax plus tax always equals the
        // fare. All of it counts as deductible.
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
            // The issue date doubles as the travel date. The converted time is appended only when
            // both values were read.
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
        invoice.setInvoiceCategory("专用发票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 发票印章
        String existInvoiceSeal = itemMap.get("exist_invoice_seal");
        invoice.setExistInvoiceSeal(false);
        // Only the exact string "True" counts. Null or differently cased values leave the flag
        // false.
        if ("True".equals(existInvoiceSeal)) {
            invoice.setExistInvoiceSeal(true);
        }
        return invoice;
    }
}
