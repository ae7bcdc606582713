package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;

/**
 * 预算调整申请表-明细
 *
 */
public interface EcsBudgetAdjustDetailMapper extends BaseMapper<EcsBudgetAdjustDetailEntity> {

}
