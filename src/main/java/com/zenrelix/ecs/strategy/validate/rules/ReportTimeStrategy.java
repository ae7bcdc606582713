/*
 * Rejects or warns about invoices older than a per-company number of days. validate skips invoices
 * without a date and starts from 45 days. The company's reportTimeDays config replaces that value
 * when parseLimitDays can read it. It then counts days from the invoice date to today, and above
 * the limit it throws if throwErr is set or otherwise adds the same message as an annotation.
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

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 校验报销时间（根据获取的发票日期，超过多少天不允许进行报销）
 *
 */
@Order(1)
@Component
@ValidateService(value = "检查申报时间", ruleType = RuleType.THROW_OR_WARN, customizableType = ValidateCustomizableType.YES)
public class ReportTimeStrategy implements InvoiceValidateStrategy {

    @Autowired
    private EcsConfigService ecsConfigService;

    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context, boolean throwErr) throws InvoiceValidateException {
        // 校验发票的开票日期（日期格式：2025-12-25）
        String invoiceDateStr = invoice.getInvoiceDate();
        // 没有开票日期时不校验
        if (StringUtils.isBlank(invoiceDateStr)) {
            return;
        }

        Object companyId = context.getMetaData("companyId");
        // 默认报销时间45天
        String defaultValue = "45";
        long limitDays = Long.parseLong(defaultValue);

        // 查询配置，如果配置存在就使用配置的数据
        EcsConfigEntity reportTimeDaysConfig = ecsConfigService.getByKeyName("reportTimeDays", companyId.toString());
        // Unreadable values keep 45, because any exception from parseLimitDays is swallowed.
        if (reportTimeDaysConfig != null) {
            String keyValue = reportTimeDaysConfig.getKeyValue();
            if (StringUtils.isNotBlank(keyValue)) {
                try {
                    // 使用配置的天数
                    limitDays = this.parseLimitDays(keyValue);
                } catch (Exception e) {
                    // 如果格式错误，使用默认值
                }
            }
        }

        // The date must be ISO yyyy-MM-dd; any other form throws DateTimeParseException out of
        // validate.
        LocalDate parse = LocalDate.parse(invoiceDateStr);
        LocalDate currentDate = LocalDate.now();
        // 如果当前日期减去开票日期的天数超过配置的天数，返回错误信息
        long daysBetween = ChronoUnit.DAYS.between(parse, currentDate);
        // The test is strictly greater: with a limit of 45, an invoice 45 days old passes and one
        // 46 days old fails. Future dates give negative counts and always pass.
        if (daysBetween > limitDays) {
            // throwErr chooses between a hard failure and a warning that carries the same text.
            if (throwErr) {
                throw new InvoiceValidateException("您的发票已超期" + limitDays + "天以上");
            }
            context.addAnnotation("您的发票已超期" + limitDays + "天以上");
        }
    }

    /**
     * 解析限制天数
     * 支持格式：
     * - "15d"  = 15天
     * - "2m"   = 2个月
     * - "30"   = 30天
     *
     * @param keyValue 配置值
     * @return 天数
     */
    private long parseLimitDays(String keyValue) {
        if (StringUtils.isBlank(keyValue)) {
            return 45;// 默认45天
        }
        // 匹配天数格式：数字 + d
        Pattern dayPattern = Pattern.compile("^(\\d+)d$", Pattern.CASE_INSENSITIVE);
        Matcher dayMatcher = dayPattern.matcher(keyValue.trim());
        // The suffix is case-insensitive, and surrounding whitespace is trimmed first, so " 15D "
        // gives 15.
        if (dayMatcher.matches()) {
            return Long.parseLong(dayMatcher.group(1));
        }

        // 匹配月份格式：数字 + m
        Pattern monthPattern = Pattern.compile("^(\\d+)m$", Pattern.CASE_INSENSITIVE);
        Matcher monthMatcher = monthPattern.matcher(keyValue.trim());
        if (monthMatcher.matches()) {
            // Months are counted as actual calendar days back from today, so "2m" gives between 59
            // and 62 days depending on the current date.
            int months = Integer.parseInt(monthMatcher.group(1));
            // 按实际月份计算天数
            LocalDate currentDate = LocalDate.now();
            LocalDate monthsAgo = currentDate.minusMonths(months);
            return ChronoUnit.DAYS.between(monthsAgo, currentDate);
        }

        // 直接是数字（视为天数）
        return Long.parseLong(keyValue.trim());
    }
}
