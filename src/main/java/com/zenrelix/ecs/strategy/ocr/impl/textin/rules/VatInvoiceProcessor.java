/*
 * Turns a TextIn recognition result for a VAT invoice into an EcsInvoiceInfoVO. parse flattens the
 * result's item list into a key-to-text map and its product list into one map per row, then copies
 * header fields by their TextIn keys. The product loop builds the line items, a semicolon-joined
 * summary of product names and a single tax rate. Kind, category and type come from the recognised
 * invoice_type text. The summary then decides the deductible tax and the Chinese operation label,
 * so those steps must stay after the loop.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.strategy.ocr.model.ProductInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_vat_invoice")
public class VatInvoiceProcessor implements TextInInvoiceResultParse {

    /**
     * 展示可抵扣税额的商品名称
     */
    private final String[] SHOW_DEDUCTIBLE_TAX = new String[]{
            "经营租赁*通行费",
            "运输服务*客运服务费",
            "运输服务*旅客运输费",
            "运输服务*国内机票"
    };

    /**
     * 增值税发票
     */
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        // Each header field below is read from this map by its TextIn key, so a key absent from
        // the result leaves that field null.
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
        invoice.setInvoiceType("增值税发票");
        // 密文
        invoice.setCipher(itemMap.get("vat_invoice_cipher_field"));
        // 发票号
        invoice.setInvoiceNumber(itemMap.get("vat_invoice_haoma"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("vat_invoice_daima"));
        // 开票日期
        String date = itemMap.get("vat_invoice_issue_date");
        // Spaces are stripped before parsing, so a date recognised with gaps between its digits
        // and separators still parses.
        date = StringUtils.replaceEach(date, new String[]{" "}, new String[]{""});
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);
        // 销方名称
        invoice.setSellerName(itemMap.get("vat_invoice_seller_name"));
        // 销方税号
        invoice.setSellerTaxCode(itemMap.get("vat_invoice_seller_id"));
        // 购方名称
        invoice.setPurchaserName(itemMap.get("vat_invoice_payer_name"));
        // 购方税号
        invoice.setPurchaserTaxCode(itemMap.get("vat_invoice_rate_payer_id"));
        // 购方银行账号
        invoice.setPurchaserBankAccountInfo(itemMap.get("vat_invoice_payer_bank_account"));
        // 购方地址电话
        invoice.setPurchaserContactInfo(itemMap.get("vat_invoice_payer_addr_tell"));
        // 不含税金额
        invoice.setInvoiceAmountPreTax(replaceAndToBigDecimal(itemMap.get("vat_invoice_total")));
        // 发票税额
        invoice.setInvoiceTax(replaceAndToBigDecimal(itemMap.get("vat_invoice_tax_total")));
        // 价税合计
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("vat_invoice_total_cover_tax_digits")));
        // 大写金额
        invoice.setInvoiceAmountWords(itemMap.get("vat_invoice_total_cover_tax"));
        // 商品信息
        String summary = "";
        // Each product row becomes one ProductInfo, and the same pass collects the summary and the
        // first tax rate.
        List<ProductInfo> productInfos = new ArrayList<>();
        String taxRate = "";
        for (Map<String, String> productItem : productList) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.setProductName(productItem.get("vat_invoice_product_name"));
            productInfo.setProductType(productItem.get("vat_invoice_specification"));
            productInfo.setProductUnit(productItem.get("vat_invoice_unit"));
            productInfo.setProductNum(productItem.get("vat_invoice_quantity"));
            productInfo.setProductPrice(productItem.get("vat_invoice_unit_price"));
            productInfo.setProductAmount(productItem.get("vat_invoice_price"));
            productInfo.setProductTaxRate(productItem.get("vat_invoice_tax_rate"));
            productInfo.setProductTax(productItem.get("vat_invoice_tax"));
            // 对摘要进行拼装
            if (productInfo.getProductName() != null && !summary.contains(productInfo.getProductName())) {
                // A name is skipped when it is already a substring of the summary: rows A, B, A
                // give "A;B;". A name contained inside an earlier name is dropped as well.
                summary = summary + productInfo.getProductName() + ";";
            }
            // 税率
            if (StringUtils.isBlank(taxRate)) {
                // Keeps the first non-blank rate. Rows with null, 13%, 6% give 13%, and later rows
                // never replace it.
                taxRate = productInfo.getProductTaxRate();
            }
            productInfos.add(productInfo);
        }
        // The non-taxable label is stored as 0%. Any other value passes through unchanged,
        // including an empty string when no row has a rate.
        if ("不征税".equals(taxRate)) {
            taxRate = "0%";
        }
        invoice.setInvoiceTaxRate(taxRate);
        // 商品详情
        invoice.setCommodityInfo(JsonUtil.getObjectToString(productInfos));
        // 摘要
        invoice.setInvoiceSummary(summary);
        // 收款人
        invoice.setPayee(itemMap.get("vat_invoice_payee"));
        // 复核人
        invoice.setReview(itemMap.get("vat_invoice_review"));
        // 开票人
        invoice.setDrawer(itemMap.get("vat_invoice_drawer"));
        // 发票类型
        String invoiceType = itemMap.getOrDefault("invoice_type", "");
        // invoice_type defaults to "" so the contains checks never see null; empty text yields a
        // paper ordinary invoice.
        String invoiceKind = invoiceType.contains("电子") ? "电子发票" : "纸质发票";
        String invoiceCategory = invoiceType.contains("专用") ? "专用发票" : "普通发票";
        String electronicPrefix = invoiceType.contains("电子") ? "电子" : "";
        // Overwrites the fixed type set earlier. Text containing both 电子 and 专用 gives 增值税电子专用发票,
        // and text with neither gives 增值税普通发票.
        invoice.setInvoiceType("增值税" + electronicPrefix + invoiceCategory);
        invoice.setInvoiceKind(invoiceKind);
        invoice.setInvoiceCategory(invoiceCategory);
        // 可抵扣税额
        if ("专用发票".equals(invoiceCategory)) {
            //专用发票可抵扣
            invoice.setDeductibleTax(invoice.getInvoiceTax());
        } else {
            // 普通发票需要根据商品名称判定
            boolean showDeductible = Arrays.stream(SHOW_DEDUCTIBLE_TAX)
                    .anyMatch(summary::contains);
            // An ordinary invoice keeps its tax as deductible only when the summary contains one
            // of the SHOW_DEDUCTIBLE_TAX names as a substring; otherwise its deductible tax is
            // zero.
            if (showDeductible) {
                invoice.setDeductibleTax(invoice.getInvoiceTax());
            } else {
                invoice.setDeductibleTax(BigDecimal.ZERO);
            }
        }
        // 纸质发票规则
        if ("纸质发票".equals(invoiceKind) && summary.contains("经营租赁*通行费")) {
            // Runs after the deductible choice so it overrides it, even for a special invoice: a
            // paper invoice whose summary mentions the toll item always ends with zero deductible
            // tax.
            invoice.setDeductibleTax(BigDecimal.ZERO);
        }
        invoice.setInvoiceOpZh("增值税发票");
        // The default label is replaced by the first match in this order, so a summary mentioning
        // both gets 代订机票.
        if (summary.contains("代订机票")) {
            invoice.setInvoiceOpZh("代订机票");
        } else if (summary.contains("客运服务")) {
            invoice.setInvoiceOpZh("客运服务");
        }
        // 备注
        invoice.setInvoiceRemark(itemMap.get("vat_invoice_total_note"));
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 设置提取的校验码
        invoice.setCheckCode(itemMap.get("vat_invoice_correct_code"));
        // 发票含税金额
        invoice.setInvoiceSum(invoice.getInvoiceAmount());
        // 发票章
        String existInvoiceSeal = itemMap.get("exist_manufacture_supervising_seal");
        // Only the exact text True sets the flag; null, lowercase true or any other value leaves
        // it false.
        invoice.setExistInvoiceSeal(false);
        if ("True".equals(existInvoiceSeal)) {
            invoice.setExistInvoiceSeal(true);
        }
        return invoice;
    }
}
