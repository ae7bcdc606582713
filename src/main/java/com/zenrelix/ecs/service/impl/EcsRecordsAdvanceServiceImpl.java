/*
 * Looks up and removes advance rows by their parent record id through MyBatis-Plus lambda
 * wrappers.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsRecordsAdvanceEntity;
import com.zenrelix.ecs.mapper.EcsRecordsAdvanceMapper;
import com.zenrelix.ecs.service.EcsRecordsAdvanceService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class EcsRecordsAdvanceServiceImpl extends ServiceImpl<EcsRecordsAdvanceMapper, EcsRecordsAdvanceEntity> implements EcsRecordsAdvanceService {

    @Override
    public void deleteByRecordId(String recordId) {
        LambdaQueryWrapper<EcsRecordsAdvanceEntity> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(EcsRecordsAdvanceEntity::getRecordId, recordId);
        // A physical delete of every advance row for the record. An id with no rows removes
        // nothing.
        this.remove(wrapper);
    }

    @Override
    public List<EcsRecordsAdvanceEntity> getAdvanceList(String recordId) {
        // Returns all advance rows for the record in the order the database gives them, with no
        // sort applied.
        LambdaQueryWrapper<EcsRecordsAdvanceEntity> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(EcsRecordsAdvanceEntity::getRecordId, recordId);
        return this.list(wrapper);
    }

}
