package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;

/**
 * 平台映射
 *
 */
public interface EcsPlatformMappingMapper extends BaseMapper<EcsPlatformMappingEntity> {

}
