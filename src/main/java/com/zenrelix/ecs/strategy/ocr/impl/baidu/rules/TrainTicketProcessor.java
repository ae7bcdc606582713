/*
 * Turns a Baidu train-ticket recognition result into the shared invoice record. The parse method
 * deserializes the raw JSON into a TrainTicket, reads each recognized field through getWord and
 * reformats the dates. Gaps are filled in a fixed order: a blank time becomes midnight, a blank
 * invoice date takes the travel date, a blank tax rate becomes 9%, and a null or zero tax is
 * worked out from the ticket price. Whether an electronic-ticket number was recognized decides
 * both the invoice kind and which number field becomes the invoice number. The class is registered
 * as a Spring bean named baidu_train_ticket.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.TrainTicket;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.stereotype.Component;

/**
 * 百度 火车票处理类
 */
@Component("baidu_train_ticket")
public class TrainTicketProcessor implements BaiduInvoiceOcrResultParse {

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult(); // 获取识别结果
        TrainTicket trainTicket = JsonUtil.getJsonToBean(result, TrainTicket.class);

        EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
        invoiceInfoVO.setDepartureStation(getWord(trainTicket.getStarting_station()));
        invoiceInfoVO.setArrivalStation(getWord(trainTicket.getDestination_station()));
        invoiceInfoVO.setTrainNumber(getWord(trainTicket.getTrain_num()));
        invoiceInfoVO.setSeatType(getWord(trainTicket.getSeat_category()));
        invoiceInfoVO.setPassengerName(getWord(trainTicket.getName()));
        invoiceInfoVO.setPassengerIdNum(getWord(trainTicket.getID_card()));
        // Date and time are parsed and reformatted separately and then joined with a single space
        // below.
        String travelDate = DateUtil.formatDate(DateUtil.parse(getWord(trainTicket.getDate())));
        String travelTime = DateUtil.formatTime(DateUtil.parse(getWord(trainTicket.getTime())));
        // When no time is recognized, the joined travel date still carries a time part.
        if (StringUtils.isBlank(travelTime)) {
            travelTime = "00:00:00";
        }
        invoiceInfoVO.setTravelDate(travelDate + " " + travelTime);
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(getWord(trainTicket.getInvoice_date())));
        invoiceInfoVO.setInvoiceDate(invoiceDate);
        // When no invoice date is recognized, the ticket's travel date is used instead.
        if (StringUtils.isBlank(invoiceDate)) {
            invoiceInfoVO.setInvoiceDate(travelDate);
        }
        // 不含税金额
        String fare = getWord(trainTicket.getFare());
        invoiceInfoVO.setInvoiceAmountPreTax(replaceAndToBigDecimal(fare));
        // 税额 Tax
        invoiceInfoVO.setInvoiceTax(replaceAndToBigDecimal(getWord(trainTicket.getTax())));
        invoiceInfoVO.setInvoiceTaxRate(getWord(trainTicket.getTaxRate()));
        // 票价 票价 = 含税金额
        String amount = getWord(trainTicket.getTicket_rates());
        invoiceInfoVO.setInvoiceAmount(replaceAndToBigDecimal(amount));

        // The amount in words comes from the ticket price. The tax block below never changes the
        // price, so the words stay in step with the final amount.
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));

        {
            // 未识别到税率时，默认税率为 9%
            if (StringUtils.isBlank(invoiceInfoVO.getInvoiceTaxRate())) {
                invoiceInfoVO.setInvoiceTaxRate("9%");
            }
            // 税额为空或0时，通过含税金额和税率计算
            if (invoiceInfoVO.getInvoiceTax() == null || invoiceInfoVO.getInvoiceTax().compareTo(BigDecimal.ZERO) == 0) {
                BigDecimal taxRate = new BigDecimal(invoiceInfoVO.getInvoiceTaxRate().replace("%", "")).divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
                BigDecimal preTaxAmount = invoiceInfoVO.getInvoiceAmount().divide(BigDecimal.ONE.add(taxRate), 2, RoundingMode.HALF_UP);

                invoiceInfoVO.setInvoiceAmountPreTax(preTaxAmount);
                invoiceInfoVO.setInvoiceTax(invoiceInfoVO.getInvoiceAmount().subtract(preTaxAmount));
            }
        }
        // The summary reads as the departure station, then 至, then the arrival station.
        invoiceInfoVO.setInvoiceSummary(StringUtils.defaultString(invoiceInfoVO.getDepartureStation()) + " 至 " + StringUtils.defaultString(invoiceInfoVO.getArrivalStation()));
        String elecTicketNum = getWord(trainTicket.getElec_ticket_num());
        // If an electronic-ticket number was recognized, the invoice number is read from
        // invoice_num. Otherwise it is read from the paper ticket number.
        if (StringUtils.isNotBlank(elecTicketNum)) {
            // 电子
            invoiceInfoVO.setInvoiceKind("电子发票");
            invoiceInfoVO.setInvoiceNumber(getWord(trainTicket.getInvoice_num()));
        } else {
            // 纸质
            invoiceInfoVO.setInvoiceKind("纸质发票");
            invoiceInfoVO.setInvoiceNumber(getWord(trainTicket.getTicket_num()));
        }
        invoiceInfoVO.setSpecialMark(getWord(trainTicket.getRefund_flag()));
        // Train tickets are always filed under the special category, whatever was recognized.
        invoiceInfoVO.setInvoiceCategory("专用发票");
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        invoiceInfoVO.setInvoiceType("火车票");
        // The whole deserialized ticket is kept as JSON, so recognized fields not mapped above
        // remain available.
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(trainTicket));
        return invoiceInfoVO;
    }


}
