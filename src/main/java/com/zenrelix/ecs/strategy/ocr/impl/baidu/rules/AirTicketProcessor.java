/*
 * Converts one air-ticket OCR result into an EcsInvoiceInfoVO. parse deserialises the JSON string
 * held by BaiduResult into an AirTicket and takes the first recognised word of each field through
 * getWord. Money text becomes BigDecimal through replaceAndToBigDecimal, dates are reformatted
 * with DateUtil, and fixed kind, category and type labels are stamped on. The whole AirTicket is
 * also stored as JSON in the extended fields.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.AirTicket;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import org.springframework.stereotype.Component;

@Component("baidu_air_ticket")
public class AirTicketProcessor implements BaiduInvoiceOcrResultParse{

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult();
        AirTicket airTicket = JsonUtil.getJsonToBean(result, AirTicket.class);
        EcsInvoiceInfoVO invoiceInfoVO=new EcsInvoiceInfoVO();
        invoiceInfoVO.setServiceTypeName(getWord(airTicket.getServiceType()));
        // The ticket's serial number fills the invoice code; no invoice number is set for air
        // tickets.
        invoiceInfoVO.setInvoiceCode(getWord(airTicket.getSerial_number()));
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(getWord(airTicket.getStart_date())));
        invoiceInfoVO.setInvoiceDate(invoiceDate);
        String fare = getWord(airTicket.getFare());
        // The fare becomes the pre-tax amount and the other-tax field the tax, while the total
        // comes from the ticket-rates field as recognised rather than being summed from the two.
        invoiceInfoVO.setInvoiceAmountPreTax(replaceAndToBigDecimal(fare));
        invoiceInfoVO.setInvoiceTax(replaceAndToBigDecimal(getWord(airTicket.getOther_tax())));
        String amount = getWord(airTicket.getTicket_rates());
        invoiceInfoVO.setInvoiceAmount(replaceAndToBigDecimal(amount));
        // Reads the total set just above, so it must stay after setInvoiceAmount; a null total
        // would fail on doubleValue.
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
        // The summary reads as "departure 至 destination", so stations A and B give "A 至 B".
        invoiceInfoVO.setInvoiceSummary(StringUtils.defaultString(getWord(airTicket.getStarting_station()))+" 至 "+StringUtils.defaultString(getWord(airTicket.getDestination_station())));
        invoiceInfoVO.setDepartureStation(getWord(airTicket.getStarting_station()));
        invoiceInfoVO.setArrivalStation(getWord(airTicket.getDestination_station()));
        // The flight number is stored in the trainNumber field.
        invoiceInfoVO.setTrainNumber(getWord(airTicket.getFlight()));
        invoiceInfoVO.setSeatType(getWord(airTicket.getSeatClass()));
        invoiceInfoVO.setPassengerName(getWord(airTicket.getName()));
        invoiceInfoVO.setPassengerIdNum(getWord(airTicket.getId_no()));
        String travelDate = DateUtil.formatDate(DateUtil.parse(getWord(airTicket.getDate())));
        String travelTime = DateUtil.formatTime(DateUtil.parse(getWord(airTicket.getTime())));
        // Date and time are recognised separately; a blank formatted time falls back to midnight,
        // so a date D with no time becomes "D 00:00:00".
        if (StringUtils.isBlank(travelTime)){
            travelTime = "00:00:00";
        }
        invoiceInfoVO.setTravelDate(travelDate+" "+travelTime);
        invoiceInfoVO.setInvoiceKind("纸质发票");
        invoiceInfoVO.setInvoiceCategory("专用发票");
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        invoiceInfoVO.setInvoiceType("飞机票");
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(airTicket));
        return invoiceInfoVO;
    }

}
