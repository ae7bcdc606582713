/*
 * Blocks general quota invoices whose title fails every rule in the company's quotaInvoiceType
 * configuration. validate reads the companyId metadata and loads that config. It then acts only on
 * invoices typed as general quota invoices; other invoices, and companies without the config,
 * pass. The config value is a JSON array of objects with optional comma-separated include and
 * exclude terms, and the invoice passes when at least one object accepts its title. Each failure
 * throws InvoiceValidateException, whatever throwErr is.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsConfigService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 定额发票类型校验
 *
 */
@Order(2)
@Component
@ValidateService(value = "定额发票类型校验", ruleType = RuleType.ALWAYS)
public class QuotaInvoiceTypeStrategy implements InvoiceValidateStrategy {

    /**
     * Loads the per-company rule set; the config's name is reused in the rejection message.
     */
    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        Object companyId = context.getMetaData("companyId");
        // 查询配置
        EcsConfigEntity config = ecsConfigService.getByKeyName("quotaInvoiceType", companyId.toString());
        // The config lookup runs before this type check, so the companyId metadata must be present
        // for every invoice, not only quota ones.
        if (StringUtils.isBlank(invoice.getInvoiceOpZh()) || !"通用定额发票".equals(invoice.getInvoiceOpZh())) {
            return;
        }
        if (Objects.nonNull(config)) {
            String name = config.getName();
            String keyValue = config.getKeyValue();
            // A config that exists but has a blank value rejects every general quota invoice.
            if (StringUtils.isBlank(keyValue)) {
                throw new InvoiceValidateException("请上传" + name + "相关发票");
            }
            List<Map<String, Object>> rules = null;
            try {
                // Any parse failure is reported as a configuration error in place of the parser's
                // own exception.
                rules = JsonUtil.getJsonToListMap(keyValue);
            } catch (Exception e) {
                throw new InvoiceValidateException("定额发票类型配置错误，请联系管理员");
            }
            // A missing title becomes a placeholder so the contains checks never see null.
            String invoiceTitle = invoice.getInvoiceTitle() == null ? "----" : invoice.getInvoiceTitle();
            // 即使规则没有配置包含或者排除，也要校验，保底是通用定额发票
            boolean matchAnyRule = false;
            // An empty array leaves matchAnyRule false, which rejects the invoice. Example: with
            // include "A,B" and exclude "C", a title with B and no C passes; a title with A and C
            // fails that entry.
            for (Map<String, Object> rule : rules) {
                Object include = rule.get("include");
                Object exclude = rule.get("exclude");

                // An entry with neither key accepts every title.
                boolean includeMatch = true; // 默认包含匹配为true（如果没有包含配置）
                // 检查包含条件
                if (!Objects.isNull(include) && !StringUtils.isBlank(include.toString())) {
                    String[] includes = include.toString().split(",");
                    includeMatch = false;
                    for (String inc : includes) {
                        // Terms are trimmed and blank ones are skipped, so "A, ,B" checks only A
                        // and B. Matching is a case-sensitive substring test.
                        if (!StringUtils.isBlank(inc) && invoiceTitle.contains(inc.trim())) {
                            includeMatch = true;
                            break;
                        }
                    }
                }
                boolean excludeMatch = false;
                // 检查排除条件
                if (!Objects.isNull(exclude) && !StringUtils.isBlank(exclude.toString())) {
                    String[] excludes = exclude.toString().split(",");
                    for (String exc : excludes) {
                        if (!StringUtils.isBlank(exc) && invoiceTitle.contains(exc.trim())) {
                            excludeMatch = true;
                            break;
                        }
                    }
                }
                // 如果包含匹配且排除不匹配，则这个规则通过
                if (includeMatch && !excludeMatch) {
                    matchAnyRule = true;
                    break;
                }
            }
            if (!matchAnyRule) {
                throw new InvoiceValidateException("请上传" + name + "相关发票");
            }
        }
    }
}
