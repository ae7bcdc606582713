/*
 * Rejects a submitted expense record when a charge line carries no invoices or when an invoice
 * number occurs twice anywhere in the record. Invoice numbers from all charge lines go into one
 * shared list, so repeats across lines are caught as well as repeats within a line. Records with
 * status 0 or with no charge lines pass unchecked.
 */
package com.zenrelix.ecs.strategy.records.rules;

import cn.hutool.core.collection.CollUtil;

import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;
import com.zenrelix.ecs.strategy.records.RecordsValidate;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 校验发票是否重复通用逻辑
 */
@Order(value = 3)
@Component
@ValidateService(value = "提交时校验发票是否重复上传", ruleType = RuleType.ALWAYS, customizableType = ValidateCustomizableType.NO)
public class RecordsDuplicateInvoice implements RecordsValidate {

    @Override
    public void validate(EcsRecordsInfoVO records, AnnotationContext context, boolean throwErr) throws RecordsValidateException {
        if (records == null) {
            throw new RecordsValidateException("报销单校验发票是否重复异常");
        }
        // 状态为0时不做校验
        if (records.getStatus().intValue() == 0) {
            return;
        }

        List<EcsRecordsChargesDetailInfoVO> subjectList = records.getSubjectList();
        // CollUtil.isEmpty is true for both a null and an empty list, so either case returns
        // without error.
        if (CollUtil.isEmpty(subjectList)) {
            return;
        }
        List<String> existInvoiceList = new ArrayList<>();
        for (EcsRecordsChargesDetailInfoVO subject : subjectList) {
            // A single charge line without invoices fails the whole record, whatever the other
            // lines hold.
            if (subject.getInvoiceList() == null || subject.getInvoiceList().isEmpty()) {
                throw new RecordsValidateException("请上传发票后提交");
            }
            for (EcsInvoiceInfoVO infoVO : subject.getInvoiceList()) {
                // Example: line A holds number X and line B holds X again, so this throws while
                // reading B. ArrayList.contains uses equals, so two null invoice numbers also
                // count as a repeat.
                if (existInvoiceList.contains(infoVO.getInvoiceNumber())) {
                    throw new RecordsValidateException("发票:" + infoVO.getInvoiceNumber() + "重复上传");
                }
                existInvoiceList.add(infoVO.getInvoiceNumber());
            }
        }
    }
}
