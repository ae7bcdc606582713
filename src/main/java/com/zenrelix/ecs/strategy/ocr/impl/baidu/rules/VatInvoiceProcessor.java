/*
 * Turns a Baidu VAT-invoice recognition result into the shared invoice record. The parse method
 * deserializes the raw JSON into a VatInvoice and copies the header, party and amount fields
 * through getWord. It then rebuilds the commodity table row by row with getRowWordInfo and stores
 * it as a JSON list of maps. Category and kind are not taken from separate fields: they come from
 * substrings of the recognized invoice type. The class is registered as a Spring bean named
 * baidu_vat_invoice.
 */
package com.zenrelix.ecs.strategy.ocr.impl.baidu.rules;

import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.enums.BaiduTypeEnum;
import com.zenrelix.ecs.strategy.ocr.impl.baidu.model.VatInvoice;
import com.zenrelix.ecs.strategy.ocr.model.BaiduResult;
import com.zenrelix.ecs.strategy.ocr.model.BaiduRowWord;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("baidu_vat_invoice")
public class VatInvoiceProcessor implements BaiduInvoiceOcrResultParse {
    @Override
    public EcsInvoiceInfoVO parse(BaiduResult baiduResult) {
        String op = baiduResult.getType();
        String opZh = BaiduTypeEnum.getNameByCode(op);
        String result = baiduResult.getResult(); // 获取识别结果
        VatInvoice vatInvoice = JsonUtil.getJsonToBean(result, VatInvoice.class);

        EcsInvoiceInfoVO invoiceInfoVO = new EcsInvoiceInfoVO();
        invoiceInfoVO.setServiceTypeName(getWord(vatInvoice.getServiceType()));
        invoiceInfoVO.setInvoiceType(getWord(vatInvoice.getInvoiceType()));
        invoiceInfoVO.setInvoiceNumber(getWord(vatInvoice.getInvoiceNum()));
        invoiceInfoVO.setInvoiceCode(getWord(vatInvoice.getInvoiceCode()));

        String invoiceDate = DateUtil.formatDate(DateUtil.parse(getWord(vatInvoice.getInvoiceDate())));
        invoiceInfoVO.setInvoiceDate(invoiceDate);
        invoiceInfoVO.setSellerName(getWord(vatInvoice.getSellerName()));
        invoiceInfoVO.setSellerTaxCode(getWord(vatInvoice.getSellerRegisterNum()));
        invoiceInfoVO.setPurchaserName(getWord(vatInvoice.getPurchaserName()));
        invoiceInfoVO.setPurchaserTaxCode(getWord(vatInvoice.getPurchaserRegisterNum()));
        invoiceInfoVO.setPurchaserBankAccountInfo(getWord(vatInvoice.getPurchaserBank()));
        invoiceInfoVO.setPurchaserContactInfo(getWord(vatInvoice.getPurchaserAddress()));
        // The amounts are built directly from the recognized text with new BigDecimal. Text that
        // is not a number makes the constructor throw NumberFormatException, which ends the parse.
        invoiceInfoVO.setInvoiceAmount(new BigDecimal(getWord(vatInvoice.getAmountInFiguers())));
        // Deductible tax is always set to zero here.
        invoiceInfoVO.setDeductibleTax(new BigDecimal("0"));
        invoiceInfoVO.setInvoiceAmountPreTax(new BigDecimal(getWord(vatInvoice.getTotalAmount())));
        invoiceInfoVO.setInvoiceTax(new BigDecimal(getWord(vatInvoice.getTotalTax())));
        invoiceInfoVO.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoiceInfoVO.getInvoiceAmount().doubleValue()));
        invoiceInfoVO.setInvoiceSummary("");
        invoiceInfoVO.setCheckCode(getWord(vatInvoice.getCheckCode()));

        // The commodity-name column sets the row count. The other columns are looked up by row
        // number, so a row that is missing from another column gives a null value rather than
        // shifting later values.
        int size = vatInvoice.getCommodityName().size();
        List<Map<String, Object>> commodityList = new ArrayList<>();

        // Rows are counted from 1 because each entry is matched against its getRow value.
        for (int i = 1; i <= size; i++) {
            Map<String, Object> map = new HashMap<>();
            // Each row becomes a map with fixed keys. When serialized, the list forms an array
            // with one object per commodity row.
            map.put("CommodityName", getRowWordInfo(vatInvoice.getCommodityName(), i));
            map.put("CommodityType", getRowWordInfo(vatInvoice.getCommodityType(), i));
            map.put("CommodityUnit", getRowWordInfo(vatInvoice.getCommodityUnit(), i));
            map.put("CommodityNum", getRowWordInfo(vatInvoice.getCommodityNum(), i));
            map.put("CommodityPrice", getRowWordInfo(vatInvoice.getCommodityPrice(), i));
            map.put("CommodityAmount", getRowWordInfo(vatInvoice.getCommodityAmount(), i));
            map.put("CommodityTaxRate", getRowWordInfo(vatInvoice.getCommodityTaxRate(), i));
            map.put("CommodityTax", getRowWordInfo(vatInvoice.getCommodityTax(), i));
            commodityList.add(map);
        }

        invoiceInfoVO.setCommodityInfo(JsonUtil.getObjectToString(commodityList));
        String invoiceType = invoiceInfoVO.getInvoiceType();
        // Any invoice type text containing 专用 is filed as special. Everything else, including an
        // empty type, is filed as ordinary.
        if (invoiceType.contains("专用")) {
            invoiceInfoVO.setInvoiceCategory("专用发票");
        } else {
            invoiceInfoVO.setInvoiceCategory("普通发票");
        }

        // The kind is electronic only when the type text contains 电子. Otherwise it is treated as
        // paper.
        if (invoiceType.contains("电子")) {
            invoiceInfoVO.setInvoiceKind("电子发票");
        } else {
            invoiceInfoVO.setInvoiceKind("纸质发票");
        }
        invoiceInfoVO.setInvoiceOp(op);
        invoiceInfoVO.setInvoiceOpZh(opZh);
        invoiceInfoVO.setExtendedFields(JsonUtil.getObjectToString(vatInvoice));
        return invoiceInfoVO;
    }

    /**
     * Returns the word whose row equals index. It returns null if the column is null or empty, if
     * index is larger than the column size, or if no entry carries that row.
     */
    private Object getRowWordInfo(List<BaiduRowWord> column, int index) {
        if (column == null || column.isEmpty()) {
            return null;
        }
        // Exits early without scanning. For example, a column of 2 entries asked for row 3 returns
        // null.
        if (column.size() < index) {
            return null;
        }
        for (BaiduRowWord baiduRowWord : column) {
            if (index == baiduRowWord.getRow()) {
                return baiduRowWord.getWord();
            }
        }
        return null;
    }
}
