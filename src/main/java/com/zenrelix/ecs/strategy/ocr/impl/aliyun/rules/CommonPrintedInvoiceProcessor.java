/*
 * Turns a general machine-printed invoice from an Aliyun OCR result into the shared
 * EcsInvoiceInfoVO. The "data" JSON is bound to CommonPrintedInvoice. Only the code, number, date
 * and title are mapped directly, and the kind, type and category are fixed constants. Every
 * recognized field stays reachable through the serialized extended fields, and any exception is
 * logged and returns null.
 */
package com.zenrelix.ecs.strategy.ocr.impl.aliyun.rules;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.aliyun.model.CommonPrintedInvoice;
import com.zenrelix.ecs.strategy.ocr.model.AliyunResult;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name aliyun_common_printed_invoice, which keeps the aliyun_ prefix
 * shared by the other processors.
 */
@Component("aliyun_common_printed_invoice")
public class CommonPrintedInvoiceProcessor implements AliyunInvoiceOcrResultParse {

    private static final Logger log = LoggerFactory.getLogger(CommonPrintedInvoiceProcessor.class);

    @Override
    public EcsInvoiceInfoVO parse(AliyunResult msg) {
        try {
            Map<String, Object> result = msg.getResult();
            String data = result.get("data").toString();
            CommonPrintedInvoice invoice = JsonUtil.getJsonToBean(data, CommonPrintedInvoice.class);
            EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
            // 其他
            invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(invoice));
            // 基础属性赋值
            invoiceInfoVO.setInvoiceCode(invoice.getInvoiceCode());
            invoiceInfoVO.setInvoiceNumber(invoice.getInvoiceNumber());
            invoiceInfoVO.setInvoiceDate(invoice.getInvoiceDate());
            // The printed title doubles as the summary. No amount, purchaser or tax fields are
            // filled, so they keep whatever defaults EcsInvoiceInfoVO has.
            invoiceInfoVO.setInvoiceSummary(invoice.getTitle());
            invoiceInfoVO.setInvoiceOp(msg.getOp());
            invoiceInfoVO.setInvoiceOpZh(msg.getType());

            invoiceInfoVO.setInvoiceType("通用机打发票");
            invoiceInfoVO.setInvoiceKind("纸质发票");
            invoiceInfoVO.setInvoiceCategory("普通发票");
            return invoiceInfoVO;
        } catch (Exception e) {
            log.error("Failed to process invoice: {}", msg, e);
            return null;
        }
    }
}
