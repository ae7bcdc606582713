/*
 * Maps a roll-type general VAT invoice OCR result onto an EcsInvoiceInfoVO. parse deserialises the
 * JSON into a RollNormalInvoice and copies number, code, date, and the seller and purchaser names
 * and register numbers through getWord. It then derives tax and pre-tax from the recognised total
 * and total-tax fields. Unlike the printed-invoice mapping it sets no service type and no summary,
 * and it stores the whole RollNormalInvoice as JSON in the extended fields.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.RollNormalInvoice;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import org.springframework.stereotype.Component;

@Component("baidu_roll_normal_invoice")
public class RollNormalInvoiceProcessor implements BaiduInvoiceOcrResultParse{

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult();
        RollNormalInvoice rollNormalInvoice = JsonUtil.getJsonToBean(result, RollNormalInvoice.class);
        EcsInvoiceInfoVO invoiceInfoVO=new EcsInvoiceInfoVO();
        invoiceInfoVO.setInvoiceNumber(getWord(rollNormalInvoice.getInvoiceNum()));
        invoiceInfoVO.setInvoiceCode(getWord(rollNormalInvoice.getInvoiceCode()));
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(getWord(rollNormalInvoice.getInvoiceDate())));
        invoiceInfoVO.setInvoiceDate(invoiceDate);
        invoiceInfoVO.setSellerName(getWord(rollNormalInvoice.getSellerName()));
        // The register numbers fill the seller and purchaser tax-code fields.
        invoiceInfoVO.setSellerTaxCode(getWord(rollNormalInvoice.getSellerRegisterNum()));
        invoiceInfoVO.setPurchaserName(getWord(rollNormalInvoice.getPurchaserName()));
        invoiceInfoVO.setPurchaserTaxCode(getWord(rollNormalInvoice.getPurchaserRegisterNum()));
        String amount = getWord(rollNormalInvoice.getAmountInFiguers());
        // The single recognised amount is the total; tax comes from the total-tax field and
        // pre-tax is the total less that tax.
        invoiceInfoVO.setInvoiceAmount(replaceAndToBigDecimal(amount));
        invoiceInfoVO.setInvoiceTax(replaceAndToBigDecimal(getWord(rollNormalInvoice.getTotalTax())));
        // For example, total 10.30 with tax 0.30 gives pre-tax 10.00; a null total or tax makes
        // this subtraction fail.
        invoiceInfoVO.setInvoiceAmountPreTax(invoiceInfoVO.getInvoiceAmount().subtract(invoiceInfoVO.getInvoiceTax()));
        // Must follow setInvoiceAmount, since it converts the total already stored.
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
        invoiceInfoVO.setInvoiceKind("纸质发票");
        invoiceInfoVO.setInvoiceCategory("普通发票");
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        // Type label for a roll-form general VAT invoice, filed under the general category set
        // above.
        invoiceInfoVO.setInvoiceType("增值税普通发票(卷票)");
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(rollNormalInvoice));
        return invoiceInfoVO;
    }

}
