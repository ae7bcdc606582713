/*
 * Maps an invoice recognized by Aliyun OCR onto EcsInvoiceInfoVO. It normalizes the date and
 * converts the pre-tax amount, tax and total to BigDecimal. Kind and category are derived from the
 * recognized invoice type text, and for a special invoice the tax also becomes the deductible tax.
 * Any exception, from a missing data key to an unparsable amount, is logged and returns null.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.enums.InvoiceCatergoryEnum;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.Invoice;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import java.math.BigDecimal;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 发票识别
 */
@Component("aliyun_invoice")
public class InvoiceProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(InvoiceProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();

            Invoice invoice = JsonUtil.getJsonToBean(data, Invoice.class);
            EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
            invoiceInfoVO.setInvoiceNumber(invoice.getInvoiceNumber());
            invoiceInfoVO.setInvoiceCode(invoice.getInvoiceCode());
            // 统一开票日期格式
            invoiceInfoVO.setInvoiceDate(DateUtil.formatDate(DateUtil.parseDate(invoice.getInvoiceDate())));
            invoiceInfoVO.setPurchaserName(invoice.getPurchaserName());
            invoiceInfoVO.setPurchaserTaxCode(invoice.getPurchaserTaxNumber());
            // Each amount is parsed from its recognized string; a null or non-numeric value
            // throws, and the parse then ends with null.
            invoiceInfoVO.setInvoiceAmountPreTax(new BigDecimal(invoice.getInvoiceAmountPreTax()));
            invoiceInfoVO.setInvoiceTax(new BigDecimal(invoice.getInvoiceTax()));
            invoiceInfoVO.setInvoiceAmount(new BigDecimal(invoice.getTotalAmount()));
            invoiceInfoVO.setInvoiceAmountWords(invoice.getTotalAmountInWords());
            invoiceInfoVO.setInvoiceSummary(invoice.getTitle());
            invoiceInfoVO.setInvoiceType(invoice.getInvoiceType());
            // These are substring checks on the type text. For example, 电子发票（增值税专用发票） contains
            // both 电 and 专用, giving 电子发票 and 专用发票, while 增值税普通发票 gives 纸质发票 and 普通发票. A null type
            // throws and yields null.
            String invoiceKind = invoice.getInvoiceType().contains("电") ? "电子发票" : "纸质发票";
            String invoiceCategory = invoice.getInvoiceType().contains("专用") ? "专用发票" : "普通发票";
            invoiceInfoVO.setInvoiceKind(invoiceKind);
            invoiceInfoVO.setInvoiceCategory(invoiceCategory);
            invoiceInfoVO.setInvoiceOp(msg.getOp());
            invoiceInfoVO.setInvoiceOpZh(msg.getType());
            // 其他
            invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(invoice));
            // 发票为专用类型，抵扣进项税金
            if (InvoiceCatergoryEnum.SPECIAL_INVOICE.getName().equals(invoiceCategory)) {
                invoiceInfoVO.setDeductibleTax(new BigDecimal(invoice.getInvoiceTax()));
            }
            return invoiceInfoVO;
        } catch (Exception e) {
            log.error("Failed to process invoice: {}", msg, e);
            return null;
        }
    }
}
