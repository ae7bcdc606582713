package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;

/**
 * 平台映射记录表
 *
 */
public interface EcsPlatformMappingRecordsMapper extends BaseMapper<EcsPlatformMappingRecordsEntity>{

}
