package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetAdjustEntity;

/**
 * 预算调整申请表
 *
 */
public interface EcsBudgetAdjustMapper extends BaseMapper<EcsBudgetAdjustEntity> {

}
