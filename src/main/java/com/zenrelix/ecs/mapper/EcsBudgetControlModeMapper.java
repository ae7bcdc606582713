package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;

/**
 * 预算管控模式
 *
 */
public interface EcsBudgetControlModeMapper extends BaseMapper<EcsBudgetControlModeEntity> {

}
