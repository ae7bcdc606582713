/*
 * Maps a quota invoice from an Aliyun OCR result onto EcsInvoiceInfoVO. It binds the "data" JSON
 * to QuotaInvoice and copies the code, number, amount, amount in words and title. It then stamps
 * fixed kind and type labels and the message's op and type. Date, purchaser and category are not
 * set by this processor, and failures are logged and yield null.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.QuotaInvoice;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("aliyun_quota_invoice")
public class QuotaInvoiceProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(QuotaInvoiceProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            QuotaInvoice quotaInvoice = JsonUtil.getJsonToBean(data, QuotaInvoice.class);
            EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
            // 基础属性赋值
            invoiceInfoVO.setInvoiceCode(quotaInvoice.getInvoiceCode());
            invoiceInfoVO.setInvoiceNumber(quotaInvoice.getInvoiceNumber());
            // The amount string must be numeric: "10" becomes BigDecimal 10, while "10元" throws
            // and the parse returns null.
            invoiceInfoVO.setInvoiceAmount(new BigDecimal(quotaInvoice.getAmount()));
            invoiceInfoVO.setInvoiceAmount(invoiceInfoVO.getInvoiceAmount());
            invoiceInfoVO.setInvoiceAmountWords(quotaInvoice.getAmountInWords());
            invoiceInfoVO.setInvoiceSummary(quotaInvoice.getTitle());
            // 其他
            invoiceInfoVO.setInvoiceKind("纸质发票");
            // The type label here is 普通发票, the same text that other processors use as a category
            // value.
            invoiceInfoVO.setInvoiceType("普通发票");
            invoiceInfoVO.setInvoiceOp(msg.getOp());
            invoiceInfoVO.setInvoiceOpZh(msg.getType());
            invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(quotaInvoice));
            return invoiceInfoVO;
        } catch (Exception e) {
            // The log text names quota_invoice, so these failures can be told apart in the logs
            // from the other processors.
            log.error("Failed to process quota_invoice: {}", msg, e);
            return null;
        }
    }
}
