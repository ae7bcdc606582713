/*
 * Runs one invoice through three stages against a single AnnotationContext: BEFORE handlers, then
 * rule-gated strategies, then AFTER handlers. Handlers and strategies are every Spring bean of
 * those interfaces. Handlers are picked and ordered by their InvoiceValidateAspect. Strategies are
 * run according to the current organisation's rules. An InvoiceValidateException from any stage
 * stops the remaining steps.
 */
package com.zenrelix.ecs.strategy.validate;

import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsInvoiceRuleEntity;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRulePagination;
import com.zenrelix.ecs.service.EcsInvoiceRuleService;
import com.zenrelix.ecs.strategy.validate.annotation.InvoiceValidateAspect;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 发票策略管理器
 *
 */
@Component
public class InvoiceStrategyManager {

    private final List<InvoiceValidateStrategy> strategies;

    private final List<InvoiceValidateHandler> handlers;

    private final EcsInvoiceRuleService ruleService;

    private final UserProvider userProvider;

    @Autowired
    public InvoiceStrategyManager(List<InvoiceValidateStrategy> strategies, List<InvoiceValidateHandler> handlers, EcsInvoiceRuleService ruleService, UserProvider userProvider) {
        this.strategies = strategies;
        this.handlers = handlers;
        this.ruleService = ruleService;
        this.userProvider = userProvider;
    }

    /**
     * Stage order is fixed and the context is never reset between stages, so entries accumulate
     * across all three.
     */
    public void execute(EcsInvoiceInfoVO invoice, AnnotationContext context) throws InvoiceValidateException {
        // 前置处理器
        executeHandlers(invoice, context, InvoiceValidateAspect.AspectType.BEFORE);
        // 策略处理
        executeStrategies(invoice, context);
        // 后置处理器
        executeHandlers(invoice, context, InvoiceValidateAspect.AspectType.AFTER);
    }

    /**
     * Reads the annotation of each handler's runtime class on every call. Classes without it, or
     * with the other aspect type, are dropped.
     */
    private void executeHandlers(EcsInvoiceInfoVO invoice, AnnotationContext context, InvoiceValidateAspect.AspectType aspectType) throws InvoiceValidateException {
        List<InvoiceValidateHandler> sortedHandlers = handlers.stream()
            .filter(handler -> {
                InvoiceValidateAspect aspect = handler.getClass().getAnnotation(InvoiceValidateAspect.class);
                return aspect != null && aspect.type() != null && aspect.type() == aspectType;
            }).sorted((h1, h2) -> {
                InvoiceValidateAspect a1 = h1.getClass().getAnnotation(InvoiceValidateAspect.class);
                InvoiceValidateAspect a2 = h2.getClass().getAnnotation(InvoiceValidateAspect.class);
                // Sorts by ascending order. The stream sort is stable, so ties keep injection
                // order; AFTER handlers with orders 3, 2 and 4 run as 2, 3, 4.
                return Integer.compare(a1.order(), a2.order());
            }).collect(Collectors.toList());

        for (InvoiceValidateHandler handler : sortedHandlers) {
            handler.handle(invoice, context);
        }
    }

    private void executeStrategies(EcsInvoiceInfoVO invoice, AnnotationContext context) throws InvoiceValidateException {

        // Fetches the current user's organisation's rules of rule type "0" and keys them by
        // ruleStrategy. If two rules name the same strategy, the later one in the list wins.
        String organizeId = userProvider.get().getOrganizeId();
        EcsInvoiceRulePagination ecsInvoiceRulePagination = new EcsInvoiceRulePagination();
        ecsInvoiceRulePagination.setCompanyId(organizeId);
        ecsInvoiceRulePagination.setRuleType("0");
        List<EcsInvoiceRuleEntity> companyRuleList = ruleService.getCompanyRuleList(ecsInvoiceRulePagination);
        Map<String, Integer> maps = new HashMap<>();
        for (EcsInvoiceRuleEntity ecsInvoiceRuleEntity : companyRuleList) {
            maps.put(ecsInvoiceRuleEntity.getRuleStrategy(), ecsInvoiceRuleEntity.getEnableMark());
        }

        // 策略
        for (InvoiceValidateStrategy strategy : strategies) {
            // A strategy runs only when its class carries ValidateService and a rule exists whose
            // ruleStrategy equals the class's simple name. Otherwise it is skipped silently.
            ValidateService annotation = strategy.getClass().getAnnotation(ValidateService.class);
            if(annotation == null){
                continue;
            }
            RuleType ruleType = annotation.ruleType();
            String simpleName = strategy.getClass().getSimpleName();
            Integer enableMark = maps.get(simpleName);
            if(enableMark == null){
                continue;
            }

            // enableMark decides both whether the strategy runs and what throwOnFailure is. ALWAYS
            // runs with true and CONDITIONAL with false, both only when the mark is non-zero;
            // THROW_OR_WARN always runs.
            switch (ruleType) {
                case ALWAYS:
                    // 总是执行，规则未开启时跳过
                    if(enableMark != 0){
                        strategy.validate(invoice, context, true);
                    }
                    break;
                case CONDITIONAL:
                    // 条件执行，规则未开启时跳过
                    if(enableMark != 0){
                        strategy.validate(invoice, context, false);
                    }
                    break;
                case THROW_OR_WARN:
                    // 抛出异常或警告
                    if(enableMark == 0){
                        // Here the mark is 0, so the flag evaluates to false: mark 0 runs with
                        // false and any other mark runs with true.
                        strategy.validate(invoice, context, !(enableMark == 0));
                    }else{
                        strategy.validate(invoice, context, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
