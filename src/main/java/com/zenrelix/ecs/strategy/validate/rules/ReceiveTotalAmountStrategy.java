/*
 * Adds a warning when a single reception-expense invoice exceeds a per-company amount limit. For
 * reimbType "receive", the limit starts at 2000.00. The company's receiveWaterListAmount config
 * replaces it when the config holds a number, and the invoice amount is compared with the result.
 * It only annotates and never throws.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 招待费报销检验单个发票金额
 *
 */
@Order(1)
@Component
@ValidateService(value = "招待费报销单个发票金额", ruleType = RuleType.CONDITIONAL, customizableType = ValidateCustomizableType.YES)
public class ReceiveTotalAmountStrategy implements InvoiceValidateStrategy {

    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        Object reimbType = context.getMetaData("reimbType");
        if (!"receive".equals(reimbType)) {
            return;
        }
        Object companyId = context.getMetaData("companyId");
        String defaultValue = "2000";
        BigDecimal limitAmount = new BigDecimal(defaultValue).setScale(2, RoundingMode.HALF_UP);
        // 查询配置，如果配置存在就使用配置的数据
        EcsConfigEntity receiveWaterListAmount = ecsConfigService.getByKeyName("receiveWaterListAmount", companyId.toString());
        // A missing config, a blank value or non-numeric text all keep 2000.00. Example: "1500"
        // gives 1500.00, while "abc" fails to parse and falls back.
        if (receiveWaterListAmount != null) {
            String keyValue = receiveWaterListAmount.getKeyValue();
            if (StringUtils.isNotBlank(keyValue)) {
                try {
                    // 使用配置的金额
                    limitAmount = new BigDecimal(keyValue).setScale(2, RoundingMode.HALF_UP);
                } catch (NumberFormatException e) {
                    // 如果转换失败，使用默认值
                }
            }
        }
        String fileType = "水单";
        // Only the String "2" switches the requested file to a payment screenshot.
        if ("2".equals(companyId)) {
            fileType = "付款截图";
        }
        // 如果当前发票金额大于限额，添加提示
        if (invoice.getInvoiceAmount().compareTo(limitAmount) > 0) {
            context.addAnnotation("招待费金额超过" + limitAmount + "元，需上传" + fileType);
        }
    }
}
