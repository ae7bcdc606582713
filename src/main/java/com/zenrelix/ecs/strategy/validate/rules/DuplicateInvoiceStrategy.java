/*
 * Rejects an invoice whose number is already linked to a record that is not deleted. Otherwise, if
 * copies with the same number exist, it stores the first one's id in the context metadata as
 * duplicateId.
 */
package com.zenrelix.ecs.strategy.validate.rules;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsInvoiceEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.enums.DeleteMarkEnum;
import com.zenrelix.ecs.exception.InvoiceValidateException;
import com.zenrelix.ecs.model.invoice.EcsInvoiceInfoVO;
import com.zenrelix.ecs.service.EcsInvoiceService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.InvoiceValidateStrategy;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 检查发票是否重复
 */
@Order(1)
@Component
@ValidateService(value = "检查发票是否重复",ruleType = RuleType.ALWAYS)
public class DuplicateInvoiceStrategy implements InvoiceValidateStrategy {
    /**
     * Used to find stored invoices by invoice number.
     */
    @Autowired
    private EcsInvoiceService invoiceService;
    /**
     * Used to load the record that a stored invoice is linked to.
     */
    @Autowired
    private EcsRecordsService recordsService;
    @Override
    public void validate(EcsInvoiceInfoVO invoice, AnnotationContext context,boolean throwErr) throws InvoiceValidateException{
        // A null invoice or a blank invoice number cannot be checked for duplicates, so it is
        // rejected outright.
        if(invoice == null || StringUtils.isBlank(invoice.getInvoiceNumber())){
            throw new InvoiceValidateException("发票不合法");
        }else{
            // 查询相同发票号码的发票
            List<EcsInvoiceEntity> ecsInvoiceEntities =
                    invoiceService.list(new LambdaQueryWrapper<EcsInvoiceEntity>()
                            .eq(EcsInvoiceEntity::getInvoiceNumber, invoice.getInvoiceNumber())
                    );
            // 可能report中已经被删除
            for(EcsInvoiceEntity invoiceEntity:ecsInvoiceEntities){
                // A stored invoice with a blank record id is not linked to any record and does not
                // block reuse.
                String recordId = invoiceEntity.getRecordId();
                if(StringUtils.isNotBlank(recordId)){
                    // 说明被关联了
                    EcsRecordsEntity byId = recordsService.getById(recordId);
                    // Blocks reuse only if the linked record still exists and its delete mark is
                    // the not-deleted value. A deleted or missing record lets the number be used
                    // again.
                    if(byId != null && DeleteMarkEnum.NOT_DELETE.getDeleteMark().equals(byId.getDeleteMark())){
                        throw new InvoiceValidateException(String.format("该发票在单据[%s]中已经关联",byId.getOrderNumber()));
                    }
                }
            }

            if(!ecsInvoiceEntities.isEmpty()){
                // Reached only if no match is linked to a live record. The id of whichever match
                // the query returned first is left for code that reads the context.
                context.addMetaData("duplicateId",ecsInvoiceEntities.get(0).getId());
            }
        }
    }
}
