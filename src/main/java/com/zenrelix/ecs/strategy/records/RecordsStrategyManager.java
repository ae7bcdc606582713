/*
 * Runs each injected record validation rule against one record, switching rules on or off from the
 * current user's company rule settings. It loads the company's rules of type "1" and maps each
 * rule strategy name to its enable mark. That mark is matched against the simple class name of
 * every rule bean carrying @ValidateService. The annotation's rule type then decides whether a
 * disabled rule is skipped and whether the rule is told to throw. A RecordsValidateException from
 * any rule propagates and stops the remaining rules.
 */
package com.zenrelix.ecs.strategy.records;

import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsInvoiceRuleEntity;
import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.invoicerule.EcsInvoiceRulePagination;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.service.EcsInvoiceRuleService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 单据策略管理器
 *
 */
@Component
public class RecordsStrategyManager {
    private final List<RecordsValidate> strategies;
    private final EcsInvoiceRuleService ruleService;
    private final UserProvider userProvider;

    @Autowired
    public RecordsStrategyManager(List<RecordsValidate> strategies, EcsInvoiceRuleService ruleService, UserProvider userProvider) {
        this.strategies = strategies;
        this.ruleService = ruleService;
        this.userProvider = userProvider;
    }

    /**
     * 执行单据策略
     *
     * @param records
     * @throws RecordsValidateException
     */
    public void execute(EcsRecordsInfoVO records, AnnotationContext context) throws RecordsValidateException {
        String organizeId = userProvider.get().getOrganizeId();

        EcsInvoiceRulePagination ecsInvoiceRulePagination = new EcsInvoiceRulePagination();
        ecsInvoiceRulePagination.setCompanyId(organizeId);
        ecsInvoiceRulePagination.setRuleType("1");

        //当前公司的规则
        List<EcsInvoiceRuleEntity> companyRuleList = this.ruleService.getCompanyRuleList(ecsInvoiceRulePagination);

        // If two company rules share a strategy name, the later one in the list overwrites the
        // earlier mark.
        Map<String, Integer> maps = new HashMap<>();
        for (EcsInvoiceRuleEntity ecsInvoiceRuleEntity : companyRuleList) {
            maps.put(ecsInvoiceRuleEntity.getRuleStrategy(), ecsInvoiceRuleEntity.getEnableMark());
        }

        for (RecordsValidate strategy : strategies) {
            ValidateService annotation = strategy.getClass().getAnnotation(ValidateService.class);

            if( annotation != null){
                RuleType ruleType = annotation.ruleType();
                // The lookup key is the bare class name, e.g. a setting whose strategy is
                // "BankFirmRequire" controls the BankFirmRequire rule, and a rule with no setting
                // never runs.
                String simpleName = strategy.getClass().getSimpleName();

                Integer enableMark = maps.get(simpleName);
                //为空, 忽略执行
                if(enableMark == null){
                    continue;
                }

                // The continue statements below leave the switch and move to the next rule. E.g. a
                // mark of 1 runs an ALWAYS rule with throwErr true and a CONDITIONAL rule with
                // false, while a mark of 0 skips both. A THROW_OR_WARN rule with mark 0 still
                // runs, with throwErr false.
                switch (ruleType){
                    case ALWAYS:
                        if(enableMark == 0){
                            continue;
                        }
                        strategy.validate(records,context,true);
                        break;
                    case CONDITIONAL:
                        if(enableMark == 0){
                            continue;
                        }
                        strategy.validate(records,context,false);
                        break;
                    case THROW_OR_WARN:
                        // 警告或者抛异常模式
                        // 获取当前规则是否开启
                        boolean b = enableMark == 0;
                        strategy.validate(records,context,!b);
                        break;
                }
            }
        }
    }
}
