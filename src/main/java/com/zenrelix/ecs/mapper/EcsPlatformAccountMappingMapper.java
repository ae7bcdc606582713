package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;

/**
 * 平台管理-R超账户映射
 */
public interface EcsPlatformAccountMappingMapper extends BaseMapper<EcsPlatformAccountMappingEntity> {
}
