/*
 * Looks up standard ids from relation rows that link a standard to an object of a given type. Each
 * lookup selects only the standardId column and filters on the object type taken from the
 * StandardTypeEnum. The lookups narrow by object id in different ways: an id list, one exact id,
 * an id suffix, or the empty id for organizations. The rows are then mapped to their standard ids,
 * in the order the database returns them and without deduplication.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsReimbStandardRelationEntity;
import com.zenrelix.ecs.enums.StandardTypeEnum;
import com.zenrelix.ecs.mapper.EcsReimbStandardRelationMapper;
import com.zenrelix.ecs.service.EcsReimbStandardRelationService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * 费用申请标准关联关系
 *
 */
@Service
public class EcsReimbStandardRelationServiceImpl extends ServiceImpl<EcsReimbStandardRelationMapper, EcsReimbStandardRelationEntity> implements EcsReimbStandardRelationService {

    @Override
    public List<String> getRelationListByObjectId(List<String> objectIds, StandardTypeEnum relationTypeEnum) {
        // A null list throws here. The early return matters: without it, the guarded in() below
        // would be omitted and every standard of the type would come back.
        if (objectIds.isEmpty()) return new ArrayList<>();
        QueryWrapper<EcsReimbStandardRelationEntity> relationQueryWrapper = new QueryWrapper<>();
        // Example: objectIds [A, B], with both A and B linked to standard S, yields [S, S], one
        // entry per relation row.
        relationQueryWrapper.lambda().select(EcsReimbStandardRelationEntity::getStandardId)
                .eq(EcsReimbStandardRelationEntity::getObjectType, relationTypeEnum.getRelationType())
                .in(!objectIds.isEmpty(), EcsReimbStandardRelationEntity::getObjectId, objectIds);
        List<EcsReimbStandardRelationEntity> relationEntities = this.list(relationQueryWrapper);
        return relationEntities.stream().map(EcsReimbStandardRelationEntity::getStandardId).collect(Collectors.toList());
    }

    @Override
    public List<String> getRelationListByObjectId(String objectId, StandardTypeEnum relationTypeEnum) {
        // A blank id returns an empty list without running a query.
        if (StringUtils.isBlank(objectId)) return new ArrayList<>();
        QueryWrapper<EcsReimbStandardRelationEntity> relationQueryWrapper = new QueryWrapper<>();
        relationQueryWrapper.lambda().select(EcsReimbStandardRelationEntity::getStandardId)
                .eq(EcsReimbStandardRelationEntity::getObjectType, relationTypeEnum.getRelationType())
                .eq(EcsReimbStandardRelationEntity::getObjectId, objectId);
        List<EcsReimbStandardRelationEntity> relationEntities = this.list(relationQueryWrapper);
        return relationEntities.stream().map(EcsReimbStandardRelationEntity::getStandardId).collect(Collectors.toList());
    }

    @Override
    public List<String> likeRelationListByObjectId(String objectId, StandardTypeEnum relationTypeEnum) {
        if (StringUtils.isBlank(objectId)) return new ArrayList<>();
        QueryWrapper<EcsReimbStandardRelationEntity> relationQueryWrapper = new QueryWrapper<>();
        // likeLeft places the wildcard before the value, so it matches object ids that end with
        // objectId; for example, B01 matches A1B01 and B01 but not B012.
        relationQueryWrapper.lambda().select(EcsReimbStandardRelationEntity::getStandardId)
                .eq(EcsReimbStandardRelationEntity::getObjectType, relationTypeEnum.getRelationType())
                .likeLeft(EcsReimbStandardRelationEntity::getObjectId, objectId);
        List<EcsReimbStandardRelationEntity> relationEntities = this.list(relationQueryWrapper);
        return relationEntities.stream().map(EcsReimbStandardRelationEntity::getStandardId).collect(Collectors.toList());
    }


    @Override
    public List<String> getRelationListOfNullOrg() {
        QueryWrapper<EcsReimbStandardRelationEntity> relationQueryWrapper = new QueryWrapper<>();
        // The object type is fixed to ORGANIZATION. Only rows whose object id equals the empty
        // string qualify, and rows with a NULL object id do not satisfy the equality.
        relationQueryWrapper.lambda().select(EcsReimbStandardRelationEntity::getStandardId)
                .eq(EcsReimbStandardRelationEntity::getObjectType, StandardTypeEnum.ORGANIZATION.getRelationType())
                .eq(EcsReimbStandardRelationEntity::getObjectId, "");
        List<EcsReimbStandardRelationEntity> relationEntities = this.list(relationQueryWrapper);
        return relationEntities.stream().map(EcsReimbStandardRelationEntity::getStandardId).collect(Collectors.toList());
    }




}
