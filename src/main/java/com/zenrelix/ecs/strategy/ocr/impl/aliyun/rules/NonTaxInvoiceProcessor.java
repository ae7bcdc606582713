/*
 * Maps a non-tax revenue invoice from an Aliyun OCR result onto EcsInvoiceInfoVO. The "data" JSON
 * is bound to NonTaxInvoice. The payer's name and credit code fill the purchaser fields, the
 * additional info becomes the summary, and the kind, type and category are fixed constants. Parse
 * failures are logged and turn into a null result.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.NonTaxInvoice;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name aliyun_nontax_invoice, in line with the aliyun_ prefix of the
 * other processors.
 */
@Component("aliyun_nontax_invoice")
public class NonTaxInvoiceProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(NonTaxInvoiceProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            NonTaxInvoice nonTaxInvoice = JsonUtil.getJsonToBean(data, NonTaxInvoice.class);
            EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
            // 基础属性赋值
            invoiceInfoVO.setInvoiceCode(nonTaxInvoice.getInvoiceCode());
            invoiceInfoVO.setInvoiceNumber(nonTaxInvoice.getInvoiceNumber());
            invoiceInfoVO.setInvoiceDate(nonTaxInvoice.getInvoiceDate());
            invoiceInfoVO.setPurchaserName(nonTaxInvoice.getPayerName());
            invoiceInfoVO.setPurchaserTaxCode(nonTaxInvoice.getPayerCreditCode());
            // Only the total is converted to BigDecimal; no pre-tax amount or tax is set. The
            // words come straight from OCR rather than being computed, so nothing checks them
            // against the number.
            invoiceInfoVO.setInvoiceAmount(new BigDecimal(nonTaxInvoice.getTotalAmount()));
            invoiceInfoVO.setInvoiceAmountWords(nonTaxInvoice.getTotalAmountInWords());
            invoiceInfoVO.setInvoiceSummary(nonTaxInvoice.getAdditionalInfo());
            // 其他
            invoiceInfoVO.setInvoiceKind("纸质发票");
            invoiceInfoVO.setInvoiceType("非税收入发票");
            // Every invoice handled here is labelled 专用发票, whatever its content.
            invoiceInfoVO.setInvoiceCategory("专用发票");
            invoiceInfoVO.setInvoiceOp(msg.getOp());
            invoiceInfoVO.setInvoiceOpZh(msg.getType());
            invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(nonTaxInvoice));
            return invoiceInfoVO;
        } catch (Exception e) {
            // The log text names nontax_invoice, which sets these failures apart from the
            // processors that log a generic invoice message.
            log.error("Failed to process nontax_invoice: {}", msg, e);
            return null;
        }
    }
}
