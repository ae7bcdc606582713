/*
 * Rejects a record whose expense subject lines carry more than one distinct subject code. Advance
 * lines are not looked at, and a null or empty subject list passes. throwErr is not read, so a
 * failure always throws.
 */
package com.zenrelix.ecs.strategy.records.rules;

import cn.hutool.core.collection.CollUtil;

import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.strategy.records.RecordsValidate;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.util.List;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 借款核销只能单笔费用科目
 *
 */
@Order(0)
@Component
@ValidateService(value = "借款核销只能单笔费用科目", ruleType = RuleType.ALWAYS, customizableType = ValidateCustomizableType.NO)
public class AdvanceSingleSubject implements RecordsValidate {
    @Override
    public void validate(EcsRecordsInfoVO records,AnnotationContext context,boolean throwErr) throws RecordsValidateException {
        List<EcsRecordsChargesDetailInfoVO> subjectList = records.getSubjectList();

        if( CollUtil.isNotEmpty(subjectList) ) {
            String firstSubjectCode = subjectList.get(0).getSubjectCode();
            // Every line is compared with the first line's code using equals, so codes differing
            // only in case count as different; e.g. codes A, A, A pass and A, A, B throw.
            boolean allSameSubject = subjectList.stream().allMatch(subject -> firstSubjectCode.equals(subject.getSubjectCode()));

            if (!allSameSubject) {
                String errorMsg = "借款核销只能单笔费用科目，不能包含多个不同的科目";
                throw new RecordsValidateException(errorMsg);
            }
        }
    }
}
