/*
 * Turns a TextIn result for a roll-type ordinary VAT invoice into an EcsInvoiceInfoVO. Like the
 * VAT invoice parser, it flattens the item list and product list into maps, but it reads this
 * format's own keys. The uppercase amount words are generated from the parsed total through
 * ConvertNumberToUpper rather than read from the image. Kind, category, operation label, check
 * code and seal are filled with fixed values whatever the result contains.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.strategy.ocr.model.ProductInfo;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_vat_volume_invoice")
public class VatVolumeInvoice implements TextInInvoiceResultParse {
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = parseResultToMap(itemList);
        List<Map<String, String>> productList = parseResultToList(result.getProduct_list());
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 服务类型编码
        invoice.setServiceTypeCode(result.getKind());
        // 服务类型名称
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        // 票据操作
        invoice.setInvoiceOp(result.getType());
        // 发票类型
        invoice.setInvoiceType("增值税普通发票（卷票）");
        // 密文
        invoice.setCipher(itemMap.get("vat_invoice_cipher_field"));
        // 发票号
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        // 开票日期
        String date = itemMap.get("date_of_invoice");
        // Unlike the VAT invoice parser, the date text is parsed as recognised, without removing
        // spaces first.
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);
        // 销方名称
        invoice.setSellerName(itemMap.get("sold_name"));
        // 销方税号
        invoice.setSellerTaxCode(itemMap.get("sold_tax_number"));
        // 购方名称
        invoice.setPurchaserName(itemMap.get("buy_name"));
        // 购方税号
        invoice.setPurchaserTaxCode(itemMap.get("buy_tax_number"));
        // 价税合计
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("total_digits")));
        // 大写金额
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 商品信息
        List<ProductInfo> productInfos = new ArrayList<>();
        // Each ProductInfo gets only name, unit, quantity, price and amount; specification, tax
        // rate and tax stay unset, and no summary or tax rate is derived from the rows.
        for (Map<String, String> productItem : productList) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.setProductName(productItem.get("goods_name_list"));
            productInfo.setProductUnit(productItem.get("vat_invoice_unit"));
            productInfo.setProductNum(productItem.get("goods_number_list"));
            productInfo.setProductPrice(productItem.get("goods_unit_price_list"));
            productInfo.setProductAmount(productItem.get("goods_money_list"));
            productInfos.add(productInfo);
        }
        // 商品详情
        invoice.setCommodityInfo(JsonUtil.getObjectToString(productInfos));
        // 摘要
        invoice.setInvoiceSummary("");
        // Roll tickets are always recorded as paper ordinary invoices, and no deductible tax is
        // set for them.
        invoice.setInvoiceKind("纸质发票");
        invoice.setInvoiceCategory("普通发票");
        invoice.setInvoiceOpZh("增值税卷票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 校验码
        invoice.setCheckCode(null);
        // 发票含税金额
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        //默认存在发票章
        invoice.setExistInvoiceSeal(true);
        // The check code is always null and the seal flag always true for this format, regardless
        // of the recognised items.
        return invoice;
    }
}
