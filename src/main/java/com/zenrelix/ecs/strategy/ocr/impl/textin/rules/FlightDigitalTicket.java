/*
 * Maps a recognition result for an electronic air-ticket invoice onto an EcsInvoiceInfoVO. Buyer,
 * passenger and price fields come from the item-list map. Travel date, route, flight number and
 * cabin class come from the first entry of the flight data list. Cabin letters are reduced to
 * three labels, and the amounts use the tax printed on the ticket. The route doubles as the
 * invoice summary, and the complete raw result is stored as JSON.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.enums.InvoiceCatergoryEnum;
import com.zenrelix.ecs.enums.InvoiceKindEnum;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_flight_digital_ticket")
public class FlightDigitalTicket implements TextInInvoiceResultParse {



    /**
     * Single-letter cabin codes are compared case-insensitively against seat_class; a code found
     * in neither array is treated as economy.
     */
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
        invoice.setInvoiceOpZh("飞机票(电子发票)");

        // 订单的基本信息
        invoice.setInvoiceType("飞机票(电子发票)");
        invoice.setCipher(null);
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        invoice.setInvoiceCode(null);
        // 解析日期
        String date = itemMap.get("issued_date");
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);

        // 销售方信息
        invoice.setSellerName(itemMap.get("issued_by"));
        invoice.setSellerTaxCode(null);
        // 购买方信息
        invoice.setPurchaserName(itemMap.get("buyer"));
        invoice.setPurchaserTaxCode(itemMap.get("buyer_tax_id"));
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
            // A travel time is added only when a date exists. A date with time 14:30 becomes the
            // formatted date plus ' 14:30:00', and a date with no time gets ' 00:00:00'.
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
            // The flight number is stored in the trainNumber field of the VO.
            invoice.setTrainNumber(flightData.get("flight_number"));
            String s = flightData.get("seat_class");
            invoice.setSeatType(flightData.get("seat_class"));
            // Cabin mapping: 'f' gives 头等舱, 'D' gives 商务舱, and 'Y' gives 经济舱. The label chosen
            // here replaces the raw seat_class value set just above.
            if (StringUtils.equalsAnyIgnoreCase(s, FIRST_CLASS)){
                invoice.setSeatType("头等舱");
            }else if (StringUtils.equalsAnyIgnoreCase(s, BUSINESS_CLASS)){
                invoice.setSeatType("商务舱");
            }else {
                invoice.setSeatType("经济舱");
            }
        }




        // 订单的详细信息
        BigDecimal fare = replaceAndToBigDecimal(itemMap.get("fare"));
        BigDecimal fuelFare = replaceAndToBigDecimal(itemMap.get("fuel_surcharge"));
        BigDecimal cad = replaceAndToBigDecimal(itemMap.get("civil_aviation_fund"));
        // 未税金额 = 票款 + 燃油附加费 - 税额
        invoice.setInvoiceAmountPreTax(fare.add(fuelFare).subtract(replaceAndToBigDecimal(itemMap.get("tax"))));
        invoice.setInvoiceTaxRate(itemMap.get("tax_rate"));
        // 处理 Tax
        invoice.setInvoiceTax(replaceAndToBigDecimal(itemMap.get("tax")));
        // The total is taken from the printed total rather than summed from the parts, and
        // invoiceSum further down copies it.
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("total")));
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // The whole printed tax is recorded as deductible.
        invoice.setDeductibleTax(invoice.getInvoiceTax());
        // 发票摘要
        String summary = concatNonNull(invoice.getDepartureStation(), " - ", invoice.getArrivalStation());
        invoice.setInvoiceSummary(summary);
        invoice.setPayee(null);
        invoice.setReview(null);
        invoice.setDrawer(null);
        // 其他信息
        String invoiceType = itemMap.getOrDefault("invoice_type", "");
        // Kind and category come from the E_INVOICE and SPECIAL_INVOICE enum entries rather than
        // from literal strings.
        invoice.setInvoiceKind(InvoiceKindEnum.E_INVOICE.getName());
        invoice.setInvoiceCategory(InvoiceCatergoryEnum.SPECIAL_INVOICE.getName());
        // 原生数据扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        invoice.setCheckCode(null);
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        invoice.setExistInvoiceSeal(true);
        return invoice;
    }

}
