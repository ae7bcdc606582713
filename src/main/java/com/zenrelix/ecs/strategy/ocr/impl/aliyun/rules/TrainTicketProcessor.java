/*
 * Converts an Aliyun OCR train-ticket result into the shared invoice view object. parse
 * deserialises the data entry into TrainInvoice, stores it as JSON first, copies ticket and
 * journey fields, derives both dates from the departure time, spells out the fare, and computes a
 * deductible tax on the basis that the fare includes 9 percent VAT. Any exception is logged and
 * null is returned.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.TrainInvoice;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("aliyun_train_ticket")
public class TrainTicketProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(TrainTicketProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            TrainInvoice trainInvoice = JsonUtil.getJsonToBean(data, TrainInvoice.class);

            EcsInvoiceInfoVO ecsInvoiceInfoVO = new EcsInvoiceInfoVO();
            ecsInvoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(trainInvoice));
            ecsInvoiceInfoVO.setInvoiceCode(trainInvoice.getTicketCode());
            ecsInvoiceInfoVO.setInvoiceNumber(trainInvoice.getTicketNumber());
            // The first 11 characters hold a date in the form yyyy年MM月dd日 (4+1+2+1+2+1
            // characters); this keeps the Chinese form as the invoice date, and a departure time
            // shorter than 11 characters throws and leads to null.
            ecsInvoiceInfoVO.setInvoiceDate(trainInvoice.getDepartureTime().substring(0, 11));
            ecsInvoiceInfoVO.setDepartureStation(trainInvoice.getDepartureStation());
            ecsInvoiceInfoVO.setArrivalStation(trainInvoice.getArrivalStation());
            ecsInvoiceInfoVO.setTrainNumber(trainInvoice.getTrainNumber());
            ecsInvoiceInfoVO.setSeatType(trainInvoice.getSeatType());
            ecsInvoiceInfoVO.setPassengerName(trainInvoice.getPassengerName());
            // Reparses that 11-character prefix so the travel date is in yyyy-MM-dd form while the
            // invoice date stays in the Chinese form.
            String travelDate = DateUtil.format(DateUtil.parse(ecsInvoiceInfoVO.getInvoiceDate(), "yyyy年MM月dd日"), "yyyy-MM-dd");
            ecsInvoiceInfoVO.setTravelDate(travelDate);
            ecsInvoiceInfoVO.setInvoiceAmount(new BigDecimal(trainInvoice.getFare()));
            ecsInvoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(ecsInvoiceInfoVO.getInvoiceAmount().doubleValue()));
            // nullToEmpty keeps a missing station from appearing as the text null in the summary.
            ecsInvoiceInfoVO.setInvoiceSummary(StrUtil.nullToEmpty(trainInvoice.getDepartureStation()) + " -- " + StrUtil.nullToEmpty(trainInvoice.getArrivalStation()));

            // 计算税额（含增值税的总价除以 1.09，再乘以 0.09，保留 5 位小数）
            BigDecimal tax = ecsInvoiceInfoVO.getInvoiceAmount()
                    .divide(new BigDecimal(1).add(new BigDecimal("0.09")), 5, RoundingMode.HALF_UP) // 除以 (1 + 0.09)
                    .multiply(new BigDecimal("0.09")); // 乘以 0.09
            // Worked example: a fare of 109 divides to 100.00000 at scale 5, then times 0.09 gives
            // 9.0000000 at scale 7, so the stored tax is not rounded to cents.
            ecsInvoiceInfoVO.setDeductibleTax(tax);

            ecsInvoiceInfoVO.setInvoiceOp(msg.getOp());
            ecsInvoiceInfoVO.setInvoiceOpZh(msg.getType());
            ecsInvoiceInfoVO.setInvoiceType("火车票");
            ecsInvoiceInfoVO.setInvoiceCategory("专用发票");
            ecsInvoiceInfoVO.setInvoiceKind("纸质发票");
            
            return ecsInvoiceInfoVO;
        } catch (Exception e) {
            log.error("Failed to process train_ticket: {}", msg, e);
        }
        return null;
    }
}
