/*
 * Adds a warning when a reception-expense invoice pushes one day's total for one seller above
 * 2000.00. validate runs only when the reimbType metadata is "receive". getTotalAmount sums the
 * stored, not-deleted invoices that share the invoice date and seller tax code, and validate then
 * adds the current invoice's amount. The limit is fixed in code here, and the file type named in
 * the warning depends on companyId. It only annotates and never throws, so throwErr has no effect.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 招待费报销按照天维度检验金额
 *
 */
@Order(1)
@Component
@ValidateService(value = "招待费报销发票总金额", ruleType = RuleType.CONDITIONAL, customizableType = ValidateCustomizableType.YES)
public class ReceiveAllInvoiceAmountStrategy implements InvoiceValidateStrategy {

    @Autowired
    private EcsConfigService ecsConfigService;

    /**
     * Runs the two summing queries against stored invoices.
     */
    @Autowired
    private EcsInvoiceService ecsInvoiceService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        Object reimbType = context.getMetaData("reimbType");
        if (!"receive".equals(reimbType)) {
            return;
        }
        Object recordId = context.getMetaData("recordId");
        Object companyId = context.getMetaData("companyId");
        String defaultValue = "2000";
        // Scale 2 makes the limit print as 2000.00 in the warning text.
        BigDecimal limitAmount = new BigDecimal(defaultValue).setScale(2, RoundingMode.HALF_UP);
        String invoiceDate = invoice.getInvoiceDate();
        String taxCode = invoice.getSellerTaxCode();
        // 发票总金额
        BigDecimal totalAmount = this.getTotalAmount(invoiceDate, taxCode, recordId.toString());
        // Example: other records sum to 1500.00, this record to 300.00, and the current invoice is
        // 250. The total is 2050.00, which is above the limit, so the warning is added.
        totalAmount = totalAmount.add(invoice.getInvoiceAmount());
        String fileType = "水单";
        // Only a companyId metadata value equal to the String "2" switches the requested file to a
        // payment screenshot. Any other value, including a non-String 2, keeps the default file
        // type.
        if ("2".equals(companyId)) {
            fileType = "付款截图";
        }
        // 如果发票总金额大于限额，添加提示
        if (totalAmount.compareTo(limitAmount) > 0) {
            context.addAnnotation("招待费金额超过" + limitAmount + "元，需上传" + fileType);
        }
    }

    /**
     * Returns zero without querying when either the date or the tax code is blank.
     */
    private BigDecimal getTotalAmount(String invoiceDate, String taxCode, String recordId) {
        if (StringUtils.isAnyBlank(invoiceDate, taxCode)) {
            return BigDecimal.ZERO;
        }

        // 跨记录查询（同一天）
        QueryWrapper<EcsInvoiceEntity> queryWrapper = new QueryWrapper<>();
        // This query covers invoices in other records. The second query uses the same filters with
        // recordId equal, so together they sum every not-deleted invoice for that date and seller.
        queryWrapper.lambda().eq(EcsInvoiceEntity::getInvoiceDate, invoiceDate)
                .eq(EcsInvoiceEntity::getSellerTaxCode, taxCode)
                .eq(EcsBaseEntity::getDeleteMark, 0)
                .ne(EcsInvoiceEntity::getRecordId, recordId);
        // Raw SQL select; the alias must match the key read back from the result map below.
        queryWrapper.select("sum(invoice_amount) as totalAmount");
        Map<String, Object> map = ecsInvoiceService.getMap(queryWrapper);
        QueryWrapper<EcsInvoiceEntity> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.lambda().eq(EcsInvoiceEntity::getInvoiceDate, invoiceDate)
                .eq(EcsInvoiceEntity::getSellerTaxCode, taxCode)
                .eq(EcsBaseEntity::getDeleteMark, 0)
                .eq(EcsInvoiceEntity::getRecordId, recordId);
        queryWrapper1.select("sum(invoice_amount) as totalAmount");
        Map<String, Object> map1 = ecsInvoiceService.getMap(queryWrapper1);
        BigDecimal totalAmount = BigDecimal.ZERO;
        // A SUM over no rows yields a null value, so each part is added only when present, rounded
        // to two places.
        if (map != null && map.containsKey("totalAmount") && map.get("totalAmount") != null) {
            totalAmount = totalAmount.add(new BigDecimal(map.get("totalAmount").toString()).setScale(2, RoundingMode.HALF_UP));
        }
        if (map1 != null && map1.containsKey("totalAmount") && map1.get("totalAmount") != null) {
            totalAmount = totalAmount.add(new BigDecimal(map1.get("totalAmount").toString()).setScale(2, RoundingMode.HALF_UP));
        }
        return totalAmount;
    }
}
