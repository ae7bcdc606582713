/*
 * Maps a printed general-invoice OCR result onto an EcsInvoiceInfoVO. parse deserialises the
 * result JSON into a PrintedInvoice and copies number, code, date, seller and purchaser fields
 * through getWord. It derives the pre-tax amount from the total and tax, labels the result as a
 * paper general invoice, and keeps the full PrintedInvoice as JSON in the extended fields.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.PrintedInvoice;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import org.springframework.stereotype.Component;

@Component("baidu_printed_invoice")
public class PrintedInvoiceProcessor implements BaiduInvoiceOcrResultParse{

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult();
        PrintedInvoice printedInvoice = JsonUtil.getJsonToBean(result, PrintedInvoice.class);
        EcsInvoiceInfoVO invoiceInfoVO=new EcsInvoiceInfoVO();
        invoiceInfoVO.setServiceTypeName(getWord(printedInvoice.getServiceType()));
        invoiceInfoVO.setInvoiceNumber(getWord(printedInvoice.getInvoiceNum()));
        // Unlike the air-ticket mapping, both an invoice number and an invoice code are recognised
        // here.
        invoiceInfoVO.setInvoiceCode(getWord(printedInvoice.getInvoiceCode()));
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(getWord(printedInvoice.getInvoiceDate())));
        invoiceInfoVO.setInvoiceDate(invoiceDate);
        invoiceInfoVO.setSellerName(getWord(printedInvoice.getSellerName()));
        // The seller and purchaser register numbers fill the tax-code fields.
        invoiceInfoVO.setSellerTaxCode(getWord(printedInvoice.getSellerRegisterNum()));
        invoiceInfoVO.setPurchaserName(getWord(printedInvoice.getPurchaserName()));
        invoiceInfoVO.setPurchaserTaxCode(getWord(printedInvoice.getPurchaserRegisterNum()));
        String amount = getWord(printedInvoice.getAmountInFiguers());
        // The recognised amount is the total; pre-tax is the total less the total-tax field.
        invoiceInfoVO.setInvoiceAmount(replaceAndToBigDecimal(amount));
        invoiceInfoVO.setInvoiceTax(replaceAndToBigDecimal(getWord(printedInvoice.getTotalTax())));
        // For example, total 113.00 and tax 13.00 give pre-tax 100.00; both values must be
        // non-null or the subtraction fails.
        invoiceInfoVO.setInvoiceAmountPreTax(invoiceInfoVO.getInvoiceAmount().subtract(invoiceInfoVO.getInvoiceTax()));
        // Uses the total, not the pre-tax figure, so it must follow setInvoiceAmount.
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
        if (invoiceInfoVO.getDepartureStation() != null && invoiceInfoVO.getArrivalStation() != null) {
            invoiceInfoVO.setInvoiceSummary(invoiceInfoVO.getDepartureStation()+" 至 "+invoiceInfoVO.getArrivalStation());
        }
        invoiceInfoVO.setInvoiceKind("纸质发票");
        invoiceInfoVO.setInvoiceCategory("普通发票");
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        invoiceInfoVO.setInvoiceType("通用机打发票");
        // Keeps every recognised field, including those not copied into named VO fields.
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(printedInvoice));
        return invoiceInfoVO;
    }

}
