/*
 * Turns a TextIn recognition result for a general quota invoice into an EcsInvoiceInfoVO. Values
 * come from the flattened item map: quota_-prefixed keys supply the number and code, and
 * amount_digits the amount. No date or tax figures are set, and payee, review and drawer are
 * cleared. The recognised title is also used as the summary.
 */
package com.zenrelix.ecs.strategy.ocr.impl.textin.rules;

import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.strategy.ocr.impl.textin.enums.TextInServiceType;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInItem;
import com.zenrelix.ecs.strategy.ocr.impl.textin.model.response.TextInObjectData;
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_quota_invoice")
public class QuotaInvoice implements TextInInvoiceResultParse {
    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList();
        Map<String, String> itemMap = this.parseResultToMap(itemList);
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        // 票种分类
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        // 票种
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("通用定额发票");
        invoice.setInvoiceType("通用定额发票");
        // 密文
        invoice.setCipher(null);
        // 标题
        String title = itemMap.get("title");
        // The same title string is reused below as the invoice summary, so both fields always
        // carry the same value.
        invoice.setInvoiceTitle(title);
        // 发票号码
        invoice.setInvoiceNumber(itemMap.get("quota_invoice_number"));
        // 发票代码
        invoice.setInvoiceCode(itemMap.get("quota_invoice_code"));
        // 价税合计
        invoice.setInvoiceAmount(this.replaceAndToBigDecimal(itemMap.get("amount_digits")));
        // The amount in words is derived from the double value of the parsed amount_digits.
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 发票摘要
        invoice.setInvoiceSummary(title);
        // 收款人
        invoice.setPayee(null);
        // 复核
        invoice.setReview(null);
        // 开票人
        invoice.setDrawer(null);
        // 发票种类
        invoice.setInvoiceKind("纸质发票");
        // 发票子类
        invoice.setInvoiceCategory("定额发票");
        // 扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        // 发票印章
        String existInvoiceSeal = itemMap.get("exist_invoice_seal");
        String existManufactureSupervisingSeal = itemMap.get("exist_manufacture_supervising_seal");
        // The seal flag is true when either the invoice seal or the manufacture supervising seal
        // is reported as exactly "True"; otherwise it stays false.
        invoice.setExistInvoiceSeal(false);
        if ("True".equals(existInvoiceSeal) || "True".equals(existManufactureSupervisingSeal)) {
            invoice.setExistInvoiceSeal(true);
        }
        return invoice;
    }
}
