package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsReimbStandardRelationEntity;

/**
 * 费用报销标准关联
 */
public interface EcsReimbStandardRelationMapper extends BaseMapper<EcsReimbStandardRelationEntity> {
}
