/*
 * Maps an Aliyun OCR taxi-ticket result onto the shared invoice view object. parse deserialises
 * the data entry into TaxiTicket, uses the fare as both pre-tax and total amount, spells the
 * amount out in words from it, and builds a summary from pick-up time, drop-off time and mileage.
 * Any exception is logged and the method returns null.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.TaxiTicket;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("aliyun_taxi_ticket")
public class TaxiTicketProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(TaxiTicketProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            TaxiTicket taxiTicket = JsonUtil.getJsonToBean(data, TaxiTicket.class);

            EcsInvoiceInfoVO ecsInvoiceInfoVO = new EcsInvoiceInfoVO();
            ecsInvoiceInfoVO.setInvoiceNumber(taxiTicket.getInvoiceNumber());
            ecsInvoiceInfoVO.setInvoiceCode(taxiTicket.getInvoiceCode());
            // The date is copied exactly as OCR returned it, with no format conversion, and the
            // same value is reused as the travel date.
            ecsInvoiceInfoVO.setInvoiceDate(taxiTicket.getDate());
            ecsInvoiceInfoVO.setInvoiceAmountPreTax(new BigDecimal(taxiTicket.getFare()));
            // The licence plate is stored in the view object's train-number field.
            ecsInvoiceInfoVO.setTrainNumber(taxiTicket.getLicensePlateNumber());
            ecsInvoiceInfoVO.setTravelDate(taxiTicket.getDate());
            ecsInvoiceInfoVO.setInvoiceAmount(new BigDecimal(taxiTicket.getFare()));
            // The amount in words is derived from the parsed fare, passed as a double, not read
            // from the ticket itself.
            ecsInvoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(ecsInvoiceInfoVO.getInvoiceAmount().doubleValue()));
            // Plain string concatenation: a null time or mileage appears as the text null, whereas
            // the train processor guards its summary with nullToEmpty.
            ecsInvoiceInfoVO.setInvoiceSummary(taxiTicket.getPickUpTime() + "至" + taxiTicket.getDropOffTime() + ",里程" + taxiTicket.getMileage() + "公里");
            ecsInvoiceInfoVO.setInvoiceKind("纸质发票");
            ecsInvoiceInfoVO.setInvoiceType("出租车票");
            ecsInvoiceInfoVO.setInvoiceCategory("专用发票");
            ecsInvoiceInfoVO.setInvoiceOp(msg.getOp());
            ecsInvoiceInfoVO.setInvoiceOpZh(msg.getType());
            ecsInvoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(taxiTicket));


            return ecsInvoiceInfoVO;
        } catch (Exception e) {
            // The whole message and stack trace are logged, then control falls through to the null
            // return.
            log.error("Failed to process taxi_invoice: {}", msg, e);
        }
        return null;
    }
}
