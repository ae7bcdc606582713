/*
 * Rejects an expense record when any business-trip record it links, identified by its sp number,
 * is already linked from a stored expense record that is not deleted and whose audit status is not
 * '10'. One database query checks all the linked numbers at once. A record with no linked trips
 * passes.
 */
package com.zenrelix.ecs.strategy.records.rules;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.zenrelix.ecs.entity.EcsRecordsRelationCcEntity;
import com.zenrelix.ecs.exception.RecordsValidateException;
import com.zenrelix.ecs.model.records.EcsRecordsInfoVO;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.service.EcsRecordsRelationCcService;
import com.zenrelix.ecs.strategy.records.RecordsValidate;
import com.zenrelix.ecs.strategy.validate.AnnotationContext;
import com.zenrelix.ecs.strategy.validate.annotation.ValidateService;
import com.zenrelix.ecs.strategy.validate.enums.RuleType;
import com.zenrelix.ecs.strategy.validate.enums.ValidateCustomizableType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

/**
 * 出差记录校验
 */
@Order(value = 1)
@Component
@ValidateService(value = "出差记录校验", ruleType = RuleType.CONDITIONAL, customizableType = ValidateCustomizableType.YES)
public class TripValidate implements RecordsValidate {

    /**
     * MyBatis-Plus service used to query stored trip link rows.
     */
    @Autowired
    private EcsRecordsRelationCcService recordsRelationCcService;

    @Override
    public void validate(EcsRecordsInfoVO records, AnnotationContext context, boolean throwErr) throws RecordsValidateException {
        // 校验关联出差记录是否已在其他正常报销单上关联
        List<EcsRecordsRelationCcInfoVO> ccList = records.getCcList();
        if (CollUtil.isNotEmpty(ccList)) {
            // Sp numbers are copied as they stand, nulls included, so this list is non-empty
            // whenever ccList is.
            List<String> spNoList = new ArrayList<>();
            for (EcsRecordsRelationCcInfoVO ecsRecordsRelationCcInfoVO : ccList) {
                spNoList.add(ecsRecordsRelationCcInfoVO.getSpNo());
            }
            if (spNoList.size() > 0) {
                LambdaQueryWrapper<EcsRecordsRelationCcEntity> wrapper = new LambdaQueryWrapper<>();
                // Builds an IN over the gathered numbers plus an EXISTS subquery that joins each
                // link row to its ecs_records row. Only links held by records with delete_mark 0
                // and an audit_status other than '10' count.
                wrapper.in(EcsRecordsRelationCcEntity::getSpNo, spNoList)
                        .exists("select 1 from ecs_records r where r.id = ecs_records_relation_cc.record_id " +
                                "and r.delete_mark = 0 and r.audit_status != '10'");

                List<EcsRecordsRelationCcEntity> existList = recordsRelationCcService.list(wrapper);

                // A single matching row from any record is enough to reject.
                if (CollUtil.isNotEmpty(existList)) {
                    throw new RecordsValidateException("选择的出差记录已在其他报销单中关联使用");
                }
            }
        }
    }
}
