package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsTemplateEntity;

/**
 * 模板
 */
public interface EcsTemplateMapper extends BaseMapper<EcsTemplateEntity> {
}
