package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsProjectEntity;

/**
 * 项目
 *
 */
public interface EcsProjectMapper extends BaseMapper<EcsProjectEntity> {

}
