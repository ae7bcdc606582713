package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsReimbStandardEntity;

/**
 * 费用报销标准
 */
public interface EcsReimbStandardMapper extends BaseMapper<EcsReimbStandardEntity> {
}
