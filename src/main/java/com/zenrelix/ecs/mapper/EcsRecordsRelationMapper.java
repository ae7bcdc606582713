/*
 * MyBatis-Plus mapper with inherited CRUD for relation entities plus one custom list query.
 */
package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsRelationEntity;

import java.util.List;

public interface EcsRecordsRelationMapper extends BaseMapper<EcsRecordsRelationEntity> {
    List<EcsRecordsRelationEntity> selectNonReimbList(String id);
}
