/*
 * Rejects a record whose expense subject lines, or whose advance lines, mix different subject
 * codes. Unless the advance code is "0001", it also rejects a record whose single advance code
 * differs from its single subject code. Nothing is checked when either list is null or empty.
 * throwErr is not read, so every failure throws.
 */
package com.zenrelix.ecs.strategy.records.rules;

import cn.hutool.core.collection.CollUtil;

import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.ecsadvancepayment.EcsAdvancePaymentInfoVO;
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
 * 核销科目需要和借款科目一致
 *
 */
@Order(0)
@Component
@ValidateService(value = "借款科目和还款科目一致", ruleType = RuleType.ALWAYS, customizableType = ValidateCustomizableType.NO)
public class AdvanceEqualSubject implements RecordsValidate {

    @Override
    public void validate(EcsRecordsInfoVO records,AnnotationContext context,boolean throwErr) throws RecordsValidateException {
        List<EcsRecordsChargesDetailInfoVO> subjectList = records.getSubjectList();
        List<EcsAdvancePaymentInfoVO> advanceList = records.getAdvanceList();

        if (CollUtil.isNotEmpty(subjectList) && CollUtil.isNotEmpty(advanceList)) {
            String firstSubjectCode = subjectList.get(0).getSubjectCode();
            // Each list is compared with its own first element, e.g. subject codes A, A pass this
            // step while A, B fail it.
            boolean allSameSubject = subjectList.stream().allMatch(subject -> firstSubjectCode.equals(subject.getSubjectCode()));

            String firstAdvanceCode = advanceList.get(0).getSubjectCode();
            boolean allAdvanceCode = advanceList.stream().allMatch(advance -> firstAdvanceCode.equals(advance.getSubjectCode()));

            if (!allSameSubject || !allAdvanceCode) {
                String errorMsg = "借款核销只能单笔费用科目，不能包含多个不同的科目";
                throw new RecordsValidateException(errorMsg);
            }


            // This return comes after the uniformity check, so a "0001" advance still needs a
            // single subject code on each side.
            if("0001".equals(firstAdvanceCode)){
                // 其它科目不校验
                return;
            }

            // E.g. subjects all A with advances all B throws here, while subjects and advances all
            // A passes.
            if(!firstAdvanceCode.equals(firstSubjectCode)){
                String errorMsg = "借款科目和还款科目不一致";
                throw new RecordsValidateException(errorMsg);
            }
        }

    }
}
