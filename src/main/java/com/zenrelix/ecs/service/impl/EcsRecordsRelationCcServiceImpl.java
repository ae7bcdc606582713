/*
 * Reads and deletes relation-cc rows by record id through MyBatis-Plus wrappers, and passes
 * non-reimbursement queries straight to custom mapper methods. getTripList turns the matching
 * entities into EcsRecordsRelationCcInfoVO objects. The two selectNonReimbList overloads differ in
 * both input and output: a user id yields relation entities, while a parameter map yields VOs
 * through the mapper's selectNonReimbListNew.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.ecs.entity.EcsRecordsRelationCcEntity;
import com.zenrelix.ecs.entity.EcsRecordsRelationEntity;
import com.zenrelix.ecs.mapper.EcsRecordsRelationCcMapper;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;
import com.zenrelix.ecs.service.EcsRecordsRelationCcService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * 非报销人
 *
 */
@Service
public class EcsRecordsRelationCcServiceImpl extends ServiceImpl<EcsRecordsRelationCcMapper, EcsRecordsRelationCcEntity> implements EcsRecordsRelationCcService {

    @Override
    public Boolean deleteByRecordId(String recordId) {
        QueryWrapper<EcsRecordsRelationCcEntity> relationQueryWrapper = new QueryWrapper<>();
        relationQueryWrapper.lambda().eq(EcsRecordsRelationCcEntity::getRecordId, recordId);
        // True when the delete reports at least one affected row, so false for a record that had
        // no relation-cc rows.
        return this.remove(relationQueryWrapper);
    }

    @Override
    public List<EcsRecordsRelationCcInfoVO> getTripList(String recordId) {
        QueryWrapper<EcsRecordsRelationCcEntity> relationQueryWrapper = new QueryWrapper<>();
        relationQueryWrapper.lambda().eq(EcsRecordsRelationCcEntity::getRecordId, recordId);
        List<EcsRecordsRelationCcEntity> relationList = this.list(relationQueryWrapper);
        // An empty result skips the conversion and returns a fresh empty list, so callers never
        // receive null from this method.
        if (CollUtil.isNotEmpty(relationList)) {
            return JsonUtil.getJsonToList(relationList, EcsRecordsRelationCcInfoVO.class);
        }
        return new ArrayList<>();
    }

    @Override
    public List<EcsRecordsRelationEntity> selectNonReimbList(String userId) {
        return baseMapper.selectNonReimbList(userId);
    }

    @Override
    public List<EcsRecordsRelationCcInfoVO> selectNonReimbList(Map<String, Object> map) {
        return baseMapper.selectNonReimbListNew(map);
    }

    @Override
    public long selectNonReimbListCount(Map<String, Object> params) {
        return baseMapper.selectNonReimbListCount(params);
    }
}
