package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetEntity;

/**
 * 预算管理-预算（总预算、科目预算、预算调整）主表
 *
 */
public interface EcsBudgetMapper extends BaseMapper<EcsBudgetEntity> {

}
