/*
 * Turns a TextIn result for a road or bridge toll receipt into an EcsInvoiceInfoVO. Only the item
 * list is read, and the service type is pinned to TRAFFIC rather than taken from the result. Date
 * and time text are normalised through OcrDateUtil and OcrTimeUtil. The pre-tax amount and tax are
 * derived from the recognised total at a fixed 5% rate.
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

@Component("textin_vehicle_toll")
public class VehicleToll implements TextInInvoiceResultParse {
    /**
     * 通行费发票
     */
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 服务类型编码
        String kind = TextInServiceType.TRAFFIC.getCode();
        // The kind is fixed to the TRAFFIC code instead of result.getKind(), so the name lookup
        // below always resolves that same code.
        invoice.setServiceTypeCode(kind);
        // 服务类型名称
        String nameByCode = TextInServiceType.getNameByCode(kind);
        invoice.setServiceTypeName(nameByCode);
        // 票据操作
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("过路过桥费发票");
        // 发票类型
        invoice.setInvoiceType("过路过桥费发票");
        // 密文
        invoice.setCipher(null);
        // 发票标题
        String title = itemMap.get("title");
        invoice.setInvoiceTitle(title);
        // 发票号
        invoice.setInvoiceNumber(itemMap.get("toll_number"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("toll_code"));
        // 开票日期
        String date = itemMap.get("date");
        String time = itemMap.get("time");
        // Stays empty unless the date text parses to a LocalDate, and it gates the travel date
        // below.
        String invoiceDate = "";
        if (StringUtils.isNotBlank(date)) {
            LocalDate localDate = OcrDateUtil.parseDate(date);
            if (localDate != null) {
                invoiceDate = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                invoice.setInvoiceDate(invoiceDate);
            }
        }
        // 行程时间
        if (StringUtils.isNotBlank(invoiceDate)) {
            // The travel date starts as the invoice date and gains the converted time after a
            // space when time text is present. With no parsed date, neither field is set, even if
            // a time was recognised.
            invoice.setTravelDate(invoiceDate);
            if (StringUtils.isNotBlank(time)) {
                String times = OcrTimeUtil.convertToStandardTime(time);
                invoiceDate = invoiceDate + " " + times;
                invoice.setTravelDate(invoiceDate);
            }
        }
        // 价税合计
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("money")));
        // 大写金额
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 发票税率
        invoice.setInvoiceTaxRate("5%");
        // 计算不含税金额与增值税
        BigDecimal taxRate = new BigDecimal(invoice.getInvoiceTaxRate().replace("%", ""));
        // The rate 5 becomes 0.05 at scale 2 before it is used as a divisor of 1 plus the rate.
        taxRate = taxRate.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        BigDecimal preTaxAmount = invoice.getInvoiceAmount()
                .divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);
        // A total of 10.00 gives 10.00 / 1.05 = 9.5238, rounded half-up to 9.52, and a tax of
        // 0.48. Taking the tax as the difference keeps pre-tax plus tax equal to the total.
        invoice.setInvoiceAmountPreTax(preTaxAmount);
        invoice.setInvoiceTax(invoice.getInvoiceAmount().subtract(preTaxAmount));
        // 入口站
        invoice.setDepartureStation(itemMap.get("entrance"));
        // 出口站
        invoice.setArrivalStation(itemMap.get("exit"));
        // 摘要
        invoice.setInvoiceSummary(title);
        // 收款人(无值)
        invoice.setPayee(null);
        // 复核人(无值)
        invoice.setReview(null);
        // 开票人(无值)
        invoice.setDrawer(null);
        // Toll receipts are always recorded as paper special invoices.
        invoice.setInvoiceKind("纸质发票");
        invoice.setInvoiceCategory("专用发票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        String existInvoiceSeal = itemMap.get("exist_invoice_seal");
        // Only the exact text True sets the flag; a missing key or any other value leaves it
        // false.
        invoice.setExistInvoiceSeal(false);
        if ("True".equals(existInvoiceSeal)) {
            invoice.setExistInvoiceSeal(true);
        }
        return invoice;
    }
}
