/*
 * Maps a taxi-receipt OCR result onto an EcsInvoiceInfoVO. parse deserialises the JSON into a
 * TaxiReceipt, copies service type, number, code and date through getWord, and treats the total
 * fare as a tax-free amount. It combines the receipt date with the pickup time into the travel
 * date. The city becomes the summary and the taxi number is stored in trainNumber, and the whole
 * TaxiReceipt is kept as JSON in the extended fields.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.TaxiReceipt;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import org.springframework.stereotype.Component;

@Component("baidu_taxi_receipt")
public class TaxiReceiptProcessor implements BaiduInvoiceOcrResultParse{

    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult();
        TaxiReceipt taxiReceipt = JsonUtil.getJsonToBean(result, TaxiReceipt.class);
        EcsInvoiceInfoVO invoiceInfoVO=new EcsInvoiceInfoVO();
        invoiceInfoVO.setServiceTypeName(getWord(taxiReceipt.getServiceType()));
        invoiceInfoVO.setInvoiceNumber(getWord(taxiReceipt.getInvoiceNum()));
        invoiceInfoVO.setInvoiceCode(getWord(taxiReceipt.getInvoiceCode()));
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(getWord(taxiReceipt.getDate())));
        invoiceInfoVO.setInvoiceDate(invoiceDate);
        String amount = getWord(taxiReceipt.getTotalFare());
        invoiceInfoVO.setInvoiceAmount(replaceAndToBigDecimal(amount));
        // No tax is recognised for taxi receipts: the total fare fills both total and pre-tax, and
        // tax is zero.
        invoiceInfoVO.setInvoiceAmountPreTax(replaceAndToBigDecimal(amount));
        invoiceInfoVO.setInvoiceTax(replaceAndToBigDecimal("0"));
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
        invoiceInfoVO.setInvoiceSummary(getWord(taxiReceipt.getCity()));
        invoiceInfoVO.setTrainNumber(getWord(taxiReceipt.getTaxiNum()));
        // Only the time part of the pickup field is used; the date comes from the receipt date
        // formatted above.
        String travelTime = DateUtil.formatTime(DateUtil.parse(getWord(taxiReceipt.getPickupTime())));
        if (StringUtils.isBlank(travelTime)){
            travelTime = "00:00:00";
        }
        // A blank pickup time leaves "D 00:00:00" for receipt date D.
        invoiceInfoVO.setTravelDate(invoiceDate+" "+travelTime);
        invoiceInfoVO.setInvoiceKind("纸质发票");
        invoiceInfoVO.setInvoiceCategory("专用发票");
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        invoiceInfoVO.setInvoiceType("出租车票");
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(taxiReceipt));
        return invoiceInfoVO;
    }

}
