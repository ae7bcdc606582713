package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsConfigEntity;

/**
 * 系统配置
 *
 */
public interface EcsConfigMapper extends BaseMapper<EcsConfigEntity> {

}
