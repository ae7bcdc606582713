/*
 * Loads and deletes the project rows attached to a record, keyed by record id. Both methods build
 * a MyBatis-Plus lambda wrapper that matches rows whose recordId equals the given value, then call
 * the inherited ServiceImpl remove or list.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;
import com.zenrelix.ecs.mapper.EcsRecordsProjectMapper;
import com.zenrelix.ecs.service.EcsRecordsProjectService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 差旅申请单项目
 *
 *
 */
@Service
public class EcsRecordsProjectServiceImpl extends ServiceImpl<EcsRecordsProjectMapper, EcsRecordsProjectEntity> implements EcsRecordsProjectService {

    @Override
    public void deleteByRecordId(String recordId) {
        LambdaQueryWrapper<EcsRecordsProjectEntity> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(EcsRecordsProjectEntity:: getRecordId, recordId);
        // The boolean from remove is discarded, so callers cannot tell whether any row matched; a
        // record with no projects deletes nothing and raises no error.
        this.remove(wrapper);
    }

    @Override
    public List<EcsRecordsProjectEntity> getProjectList(String recordId) {
        LambdaQueryWrapper<EcsRecordsProjectEntity> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(EcsRecordsProjectEntity:: getRecordId, recordId);
        // When no row has this record id, the result is an empty list rather than null.
        return this.list(wrapper);
    }

}
