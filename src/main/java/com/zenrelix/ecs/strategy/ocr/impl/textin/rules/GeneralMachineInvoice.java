/*
 * Maps a recognition result for a general machine-printed invoice onto an EcsInvoiceInfoVO, using
 * only the item-list map. It fills the number, code and date, the seller and buyer identities, and
 * the total with its amount in words. Tax fields are not set and the summary is left empty. The
 * seal flag follows the recognizer's exist_invoice_seal value.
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
import com.zenrelix.ecs.utils.ConvertNumberToUpper;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component("textin_general_machine_invoice")
public class GeneralMachineInvoice implements TextInInvoiceResultParse {

    @Override
    public EcsInvoiceInfoVO parse(TextInObjectData result) throws DataException {
        List<TextInItem> itemList = result.getItemList(); // 解析 item_list
        Map<String, String> itemMap = parseResultToMap(itemList);
        // 组装数据
        EcsInvoiceInfoVO invoice = new EcsInvoiceInfoVO();
        invoice.setServiceTypeCode(result.getKind());
        String nameByCode = TextInServiceType.getNameByCode(result.getKind());
        invoice.setServiceTypeName(nameByCode);
        invoice.setInvoiceOp(result.getType());
        invoice.setInvoiceOpZh("通用机打发票");
        // 订单的基本信息
        invoice.setInvoiceType("通用机打发票");
        invoice.setInvoiceNumber(itemMap.get("invoice_number"));
        invoice.setInvoiceCode(itemMap.get("invoice_code"));
        // 解析日期
        String date = itemMap.get("date");
        String time = itemMap.get("time");
        // Date and time are joined before parsing, with ' 00:00:00' filling in when the time is
        // blank. This string is built even when the date is missing, but the next line parses it
        // only when the date is non-blank and otherwise stores null.
        String oldDate = date + (StringUtils.isBlank(time)? " 00:00:00" : " " + time);
        String invoiceDate = StringUtils.isBlank(date) ? null : DateUtil.formatDate(DateUtil.parse(oldDate));
        invoice.setInvoiceDate(invoiceDate);
        // 销售方信息
        invoice.setSellerName(itemMap.get("seller"));
        invoice.setSellerTaxCode(itemMap.get("seller_tax_id"));
        // 购买方信息
        invoice.setPurchaserName(itemMap.get("buyer"));
        invoice.setPurchaserTaxCode(itemMap.get("buyer_tax_id"));
        // 订单的详细信息
        invoice.setInvoiceAmount(replaceAndToBigDecimal(itemMap.get("total")));
        // The amount in words is derived from the total just set, so this line must follow
        // setInvoiceAmount.
        invoice.setInvoiceAmountWords(ConvertNumberToUpper.digitUppercase(invoice.getInvoiceAmount().doubleValue()));
        // 发票摘要
        invoice.setInvoiceSummary("");
        // 其他信息
        invoice.setInvoiceKind("纸质发票");
        invoice.setInvoiceCategory("普通发票");
        // 原生数据扩展字段
        invoice.setExtendedFields(JsonUtil.getObjectToString(result));
        invoice.setCheckCode(null);
        invoice.setInvoiceSum(null);
        String existInvoiceSeal = itemMap.get("exist_invoice_seal");
        // The flag defaults to false. Only the exact, case-sensitive text 'True' switches it on,
        // so 'true' or an absent key leaves it false.
        invoice.setExistInvoiceSeal(false);
        if ("True".equals(existInvoiceSeal)) {
            invoice.setExistInvoiceSeal(true);
        }
        return invoice;
    }

}
