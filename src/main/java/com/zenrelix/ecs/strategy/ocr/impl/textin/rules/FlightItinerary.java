/*
 * Maps a recognition result for a paper air itinerary onto an EcsInvoiceInfoVO. The e-ticket
 * number is stored as the invoice number, passenger and segment details come from the item map and
 * the first flight data entry, and no buyer data is kept. Tax is not read from the document: a
 * fixed 9% rate is assumed, and the tax is backed out of the fare plus the fuel surcharge. The
 * printed total, a route summary and the raw JSON complete the record.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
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

@Component("textin_flight_itinerary")
public class FlightItinerary  implements TextInInvoiceResultParse {


    private static final String[] FIRST_CLASS = {"F", "A"}; // 头等舱
    private static final String[] BUSINESS_CLASS = {"C", "D"}; // 公务舱/商务舱
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList(); // 解析 item_list
        Map<String, String> itemMap = parseResultToMap(itemList);

        List<Map<String, String>> flightDataList = parseResultToList(result.getFlight_data_list());
        // 组装数据
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("飞机票");

        // 订单的基本信息
        invoice.setInvoiceType("飞机票");
        invoice.setCipher(null);
        invoice.setInvoiceNumber(itemMap.get("e_ticket_no"));
        invoice.setInvoiceCode(null);
        // 解析日期
        String date = itemMap.get("issued_date");
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);

        // 销售方信息
        invoice.setSellerName(itemMap.get("issued_by"));
        invoice.setSellerTaxCode(null);
        // 购买方信息
        invoice.setPurchaserName(null);
        invoice.setPurchaserTaxCode(null);
        invoice.setPurchaserBankAccountInfo(null);
        invoice.setPurchaserContactInfo(null);
        // 乘机人信息
        invoice.setPassengerName(itemMap.get("passenger_name"));
        invoice.setPassengerIdNum(itemMap.get("id_no"));

        // Only the first flight segment is used. The list must hold at least one entry, because
        // get(0) on an empty list throws IndexOutOfBoundsException.
        Map<String, String> flightData = flightDataList.get(0);
        //解析OCR数据
        if (flightData != null) {
            String vatInvoiceDate  = flightData.getOrDefault("date","");
            String vatInvoiceTime = flightData.getOrDefault("time","");
            // A travel time is appended only when a date exists. Time 14:30 becomes ' 14:30:00',
            // and a missing time becomes ' 00:00:00' after the formatted date.
            if (!vatInvoiceDate.isEmpty()){
                String date1 = DateUtil.formatDate(DateUtil.parse(vatInvoiceDate));
                if (!vatInvoiceTime.isEmpty()) {
                    date1 = date1 + " " + vatInvoiceTime + ":00";
                }else{
                    date1 = date1 + " 00:00:00";
                }
                invoice.setTravelDate(date1);

            }
            invoice.setDepartureStation(flightData.get("from"));
            invoice.setArrivalStation(flightData.get("to"));
            invoice.setTrainNumber(flightData.get("flight_number"));
            String s = flightData.get("seat_class");
            // Unlike the electronic ticket, no raw code is stored first. Any seat_class outside
            // both arrays ends up as 经济舱, so for example 'Y' gives economy.
            if (StringUtils.equalsAnyIgnoreCase(s, FIRST_CLASS)){
                invoice.setSeatType("头等舱");
            }else if (StringUtils.equalsAnyIgnoreCase(s, BUSINESS_CLASS)){
                invoice.setSeatType("商务舱");
            }else {
                invoice.setSeatType("经济舱");
            }
        }




        // 订单的详细信息
        //票面价格
        BigDecimal fare = replaceAndToBigDecimal(itemMap.get("fare"));
        //燃油附加费
        BigDecimal fuelFare = replaceAndToBigDecimal(itemMap.get("fuel_surcharge"));
        //民航基金
        BigDecimal cad = replaceAndToBigDecimal(itemMap.get("civil_aviation_fund"));
        //票面价格+燃油附加费
        BigDecimal amountPreTax = fare.add(fuelFare);
        //其他税费
        BigDecimal otherTaxes = replaceAndToBigDecimal(itemMap.get("other_taxes"));

        // The rate is fixed at 9% for every itinerary and kept as text. The next line parses it
        // back, so the string must stay a number followed by '%'.
        invoice.setInvoiceTaxRate("9%");

        // '9%' becomes 9 / 100 = 0.09, at scale 2 with HALF_UP rounding. A rate with more decimals
        // would be rounded, for example 6.5% to 0.07.
        BigDecimal taxRate = new BigDecimal(invoice.getInvoiceTaxRate().replace("%", "")).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        // 使用税率计算未含税金额
        BigDecimal preTaxAmount = amountPreTax.divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);


        // Worked example: a fare of 1000 plus a fuel surcharge of 50 gives 1050. Then 1050 / 1.09
        // = 963.30 at 2 places with HALF_UP, and the tax set next is 1050 - 963.30 = 86.70.
        // Pre-tax amount and tax therefore always add back exactly to fare plus surcharge.
        invoice.setInvoiceAmountPreTax(preTaxAmount);
        // 处理 Tax
        invoice.setInvoiceTax(amountPreTax.subtract(preTaxAmount));
        // The total is the printed value and is not derived from the split above. The amount in
        // words on the next line depends on it being set first.
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("total")));
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // The computed tax, not a printed one, is recorded as deductible.
        invoice.setDeductibleTax(invoice.getInvoiceTax());
        // 发票摘要
        String summary = concatNonNull(invoice.getDepartureStation(), " - ", invoice.getArrivalStation());
        // The summary uses the stations from the flight-data block, so it must follow that block.
        invoice.setInvoiceSummary(summary);
        invoice.setPayee(null);
        invoice.setReview(null);
        invoice.setDrawer(null);
        // 其他信息
        String invoiceType = itemMap.getOrDefault("invoice_type", "");
        // Kind and category are fixed literals for the paper itinerary.
        invoice.setInvoiceKind("纸质发票");
        invoice.setInvoiceCategory("专用发票");
        // 原生数据扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        invoice.setCheckCode(null);
        // invoiceSum mirrors the printed total.
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        invoice.setExistInvoiceSeal(true);
        return invoice;
    }

}
