/*
 * Turns a TextIn recognition result for a non-tax income unified bill into an EcsInvoiceInfoVO.
 * Header fields come from the flattened item map, and the service type follows the result's own
 * kind. Line items come from the product list: each product map becomes a ProductInfo, and the
 * list is stored as JSON in the commodity field. No tax split is derived. The recognised total
 * serves as both the invoice amount and the invoice sum, and the seller name, first cleared, ends
 * up as invoicing_party_name because that later call wins.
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

@Component("textin_non_tax_income_unified_bill")
public class NonTaxIncomeUnifiedBill implements TextInInvoiceResultParse {
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = parseResultToMap(itemList);
        // Each product entry becomes a map from field key to recognised text, read below by
        // item_name, item_unit, item_quantity and item_amount.
        List<Map<String, String>> productList = parseResultToList(result.getProduct_list());
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 票种分类
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        // 票种
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("非税收入统一票据");
        invoice.setInvoiceType("非税收入统一票据");
        // 密文
        invoice.setCipher(null);
        // 发票号码
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        // 开票日期
        String date = itemMap.get("issued_date");
        // The issued_date text is parsed and reformatted by DateUtil, so the stored date follows
        // that utility's date format, not the OCR layout.
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);
        // 销售方名称
        invoice.setSellerName(null);
        // 销售方纳税人识别号
        invoice.setSellerTaxCode(null);
        // 购方购买方名称
        invoice.setPurchaserName(itemMap.get("payer"));
        // 购方纳税人识别号
        invoice.setPurchaserTaxCode(itemMap.get("payer_tax_id"));
        // 销售方名称
        invoice.setSellerName(itemMap.get("invoicing_party_name"));
        // 价税合计
        invoice.setInvoiceAmount(this.replaceAndToBigDecimal(itemMap.get("total_digits")));
        // The amount in words is built from the double value of the parsed total_digits.
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 货物或应税劳务、服务名称(合并)
        List<ProductInfo> productInfos = new ArrayList<>();
        // Products keep the order of the OCR list. An empty list still stores the JSON form of an
        // empty list as the commodity info.
        for (Map<String, String> productMap : productList) {
            ProductInfo productInfo = new ProductInfo();
            // 商品名称
            productInfo.setProductName(productMap.get("item_name"));
            // 单位
            productInfo.setProductUnit(productMap.get("item_unit"));
            // 数量
            productInfo.setProductNum(productMap.get("item_quantity"));
            // 金额
            productInfo.setProductAmount(productMap.get("item_amount"));
            productInfos.add(productInfo);
        }
        invoice.setCommodityInfo(JsonUtil.getObjectToString(productInfos));
        // 发票摘要
        invoice.setInvoiceSummary("");
        // 票据名称
        invoice.setInvoiceTitle(itemMap.get("title"));
        // 复核
        invoice.setReview(itemMap.get("checker"));
        // 收款人
        invoice.setPayee(itemMap.get("payee"));
        // 发票种类
        invoice.setInvoiceKind("纸质发票");
        // 发票子类
        invoice.setInvoiceCategory("普通发票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 非税发票校验码
        invoice.setCheckCode(itemMap.get("check_code"));
        // 发票金额合计
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        // 发票印章
        invoice.setExistInvoiceSeal(true);
        // By this point the seal flag has been set true no matter what the OCR reported, and the
        // invoice sum repeats the total amount.
        return invoice;
    }
}
