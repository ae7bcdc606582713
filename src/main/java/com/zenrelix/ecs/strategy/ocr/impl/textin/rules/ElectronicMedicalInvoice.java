/*
 * Turns one recognition result for an electronic medical receipt into an EcsInvoiceInfoVO. Header
 * fields are read from a key-to-value map built from the item list, and each row of the product
 * list becomes a ProductInfo. The receipt prints a single total, so the pre-tax amount and the
 * total are the same and tax is fixed at zero. Product rows feed both the JSON commodity list and
 * a semicolon-separated summary of distinct names. The whole raw result is kept as JSON in the
 * extended fields.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_electronic_medical_invoice")
public class ElectronicMedicalInvoice implements TextInInvoiceResultParse {

    private static final String[] FIRST_CLASS = {"F", "A"}; // 头等舱
    private static final String[] BUSINESS_CLASS = {"C", "D"}; // 公务舱/商务舱

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList(); // 解析 item_list
        Map<String, String> itemMap = parseResultToMap(itemList);

        List<Map<String, String>> productList = parseResultToList(result.getProduct_list());
        // 组装数据
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("电子医疗发票");

        // 订单的基本信息
        invoice.setInvoiceType("电子医疗发票");
        invoice.setInvoiceTitle(itemMap.get("title"));
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        // 解析日期
        String date = itemMap.get("date");
        // The printed date text is parsed and then reformatted through DateUtil, so the stored
        // date follows that utility's output format rather than the raw text.
        String invoiceDate = DateUtil.formatDate(DateUtil.parse(date));
        invoice.setInvoiceDate(invoiceDate);

        // 销售方信息
        invoice.setSellerName(itemMap.get("cashier_company"));
        invoice.setSellerTaxCode(null);
        // 购买方信息
        invoice.setPurchaserName(itemMap.get("payer"));
        invoice.setPurchaserTaxCode(itemMap.get("payer_uniform_social_credit_code"));
        invoice.setPurchaserBankAccountInfo(null);
        invoice.setPurchaserContactInfo(null);
        // 订单的详细信息
        invoice.setInvoiceAmountPreTax(replaceAndToBigDecimal(itemMap.get("amount_digital")));
        invoice.setInvoiceTax(BigDecimal.ZERO);
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("amount_digital")));
        // The amount in words is derived from the total after it has been set, so this line must
        // stay below setInvoiceAmount.
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        invoice.setDeductibleTax(BigDecimal.ZERO);
        // 发票摘要
        String summary = "";
        // 商品信息
        List<ProductInfo> productInfos = new ArrayList<>();
        String productNames = "";
        for (Map<String, String> productMap : productList) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.setProductName(productMap.get("project_name_table"));
            // Each row keeps its name, unit, quantity and amount as read from the table keys;
            // type, price, tax rate and tax are left as empty strings.
            productInfo.setProductType("");
            productInfo.setProductUnit(productMap.get("unit_table"));
            productInfo.setProductNum(productMap.get("number_table"));
            productInfo.setProductPrice("");
            productInfo.setProductAmount(productMap.get("amount_table"));
            productInfo.setProductTaxRate("");
            productInfo.setProductTax("");
            // De-duplication is a substring test on the growing summary, so a name already
            // contained in earlier text is skipped. For example, after 'CT检查;' a later row named
            // 'CT' adds nothing. Rows with a null name never reach the summary.
            if (productInfo.getProductName() != null && !summary.contains(productInfo.getProductName())) {
                summary += productInfo.getProductName() + ";";
            }
            productNames += productInfo.getProductName();
            productInfos.add(productInfo);
        }
        invoice.setInvoiceTaxRate(null); // 电子医疗发票无税率
        invoice.setCommodityInfo(JsonUtil.getObjectToString(productInfos));
        invoice.setInvoiceSummary(summary);
        invoice.setPayee(itemMap.get("cashier"));
        invoice.setReview(itemMap.get("reviewer"));
        invoice.setDrawer(null);
        // 其他信息
        invoice.setInvoiceType("电子医疗发票");
        invoice.setInvoiceKind("电子发票");
        invoice.setInvoiceCategory("医疗票据");
        invoice.setInvoiceOpZh("电子医疗发票");
        // 原生数据扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // The seal flag is set to true whatever the recognition result contains.
        invoice.setExistInvoiceSeal(true);
        return invoice;
    }

}
