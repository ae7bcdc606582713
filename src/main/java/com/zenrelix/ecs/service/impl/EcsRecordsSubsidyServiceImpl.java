/*
 * Loads and removes subsidy rows by record id. Both methods filter on the entity's recordId column
 * with a lambda QueryWrapper; the parameters mainId and id both carry that record id.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;
import com.zenrelix.ecs.mapper.EcsRecordsSubsidyMapper;
import com.zenrelix.ecs.service.EcsRecordsSubsidyService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 出差申请补助
 *
 */
@Service
public class EcsRecordsSubsidyServiceImpl extends ServiceImpl<EcsRecordsSubsidyMapper, EcsRecordsSubsidyEntity> implements EcsRecordsSubsidyService {
    @Override
    public List<EcsRecordsSubsidyEntity> getSubsidyList(String mainId) {
        QueryWrapper<EcsRecordsSubsidyEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsRecordsSubsidyEntity::getRecordId, mainId);
        return this.list(queryWrapper);
    }

    @Override
    public void deleteByRecordId(String id) {
        QueryWrapper<EcsRecordsSubsidyEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsRecordsSubsidyEntity::getRecordId, id);
        // Every row for the id is deleted, and the boolean from remove is discarded, so an id with
        // no subsidies passes silently.
        this.remove(queryWrapper);
    }
}
