package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsTemplateComponentEntity;

/**
 * 模板组件
 */
public interface EcsTemplateComponentMapper extends BaseMapper<EcsTemplateComponentEntity> {
}
