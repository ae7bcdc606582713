/*
 * MyBatis-Plus mapper exposing inherited CRUD on subsidy record entities, registered via @Mapper.
 */
package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface EcsRecordsSubsidyMapper extends BaseMapper<EcsRecordsSubsidyEntity> {
}
