/*
 * Turns an Aliyun OCR result for a roll ticket into the shared invoice view object. parse reads
 * the JSON under the result map's data key into RollTicket, copies its fields, normalises the
 * date, sets fixed kind, type and category labels, and keeps the whole parsed ticket as JSON in
 * the extended fields. Any failure is logged and yields null instead of an exception.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import cn.hutool.core.date.DateUtil;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.RollTicket;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean under this name, alongside the taxi and train processors that
 * implement the same parse interface.
 */
@Component("aliyun_roll_ticket")
public class RollTicketProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(RollTicketProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            RollTicket invoice = JsonUtil.getJsonToBean(data, RollTicket.class);

            EcsInvoiceInfoVO ecsInvoiceInfoVO = new EcsInvoiceInfoVO();
            ecsInvoiceInfoVO.setInvoiceNumber(invoice.getInvoiceNumber());
            ecsInvoiceInfoVO.setInvoiceCode(invoice.getInvoiceCode());
            // The OCR date is read with the pattern yyyy年MM月dd日 and rewritten as yyyy-MM-dd; a
            // value in another form makes the parse throw, which ends in the null return.
            String invoiceDate = DateUtil.format(DateUtil.parse(invoice.getInvoiceDate(), "yyyy年MM月dd日"), "yyyy-MM-dd");
            ecsInvoiceInfoVO.setInvoiceDate(invoiceDate);
            ecsInvoiceInfoVO.setPurchaserName(invoice.getPurchaserName());
            ecsInvoiceInfoVO.setPurchaserTaxCode(invoice.getPurchaserTaxCode());
            ecsInvoiceInfoVO.setInvoiceAmount(new BigDecimal(invoice.getTotalAmount()));
            // No separate tax figure is read for roll tickets, so the pre-tax amount is the same
            // BigDecimal as the total.
            ecsInvoiceInfoVO.setInvoiceAmountPreTax(ecsInvoiceInfoVO.getInvoiceAmount());
            ecsInvoiceInfoVO.setInvoiceAmountWords(invoice.getTotalAmountInWords());
            ecsInvoiceInfoVO.setInvoiceSummary(invoice.getTitle());
            ecsInvoiceInfoVO.setInvoiceKind("纸质发票");
            ecsInvoiceInfoVO.setInvoiceType("增值税普通发票");
            ecsInvoiceInfoVO.setInvoiceCategory("普通发票");
            ecsInvoiceInfoVO.setInvoiceOp(msg.getOp());
            ecsInvoiceInfoVO.setInvoiceOpZh(msg.getType());
            ecsInvoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(invoice));

            return ecsInvoiceInfoVO;
        } catch (Exception e) {
            // The whole message is logged with the stack trace and the method falls through to
            // return null, so callers must handle null.
            log.error("Failed to process roll_ticket: {}", msg, e);
        }
        return null;
    }
}
