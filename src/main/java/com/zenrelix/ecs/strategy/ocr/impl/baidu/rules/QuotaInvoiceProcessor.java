/*
 * Maps a quota-invoice OCR result onto an EcsInvoiceInfoVO. It deserialises the JSON into a
 * QuotaInvoice, copies service type, number and code through getWord, and treats the printed
 * figure as a tax-free amount. The province becomes the summary, and no invoice date is set.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.QuotaInvoice;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import org.springframework.stereotype.Component;

@Component("baidu_quota_invoice")
public class QuotaInvoiceProcessor implements BaiduInvoiceOcrResultParse{

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult();
        QuotaInvoice quotaInvoice = JsonUtil.getJsonToBean(result, QuotaInvoice.class);
        EcsInvoiceInfoVO invoiceInfoVO=new EcsInvoiceInfoVO();
        invoiceInfoVO.setServiceTypeName(getWord(quotaInvoice.getServiceType()));
        invoiceInfoVO.setInvoiceNumber(getWord(quotaInvoice.getInvoice_number()));
        invoiceInfoVO.setInvoiceCode(getWord(quotaInvoice.getInvoice_code()));
        String amount = getWord(quotaInvoice.getInvoice_rate_in_figure());
        invoiceInfoVO.setInvoiceAmount(replaceAndToBigDecimal(amount));
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
        // Quota invoices are treated as tax-free: the same recognised figure fills total and
        // pre-tax, and tax is fixed at zero, so "10" gives 10, 10 and 0.
        invoiceInfoVO.setInvoiceAmountPreTax(replaceAndToBigDecimal(amount));
        invoiceInfoVO.setInvoiceTax(replaceAndToBigDecimal("0"));
        // The province word serves as the summary; it is null when none was recognised.
        invoiceInfoVO.setInvoiceSummary(getWord(quotaInvoice.getProvince()));
        invoiceInfoVO.setInvoiceKind("纸质发票");
        invoiceInfoVO.setInvoiceCategory("专用发票");
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        invoiceInfoVO.setInvoiceType("定额发票");
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(quotaInvoice));
        return invoiceInfoVO;
    }

}
