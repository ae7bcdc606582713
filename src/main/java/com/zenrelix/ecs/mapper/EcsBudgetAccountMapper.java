package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;

/**
 * 预算科目基本信息
 *
 */
public interface EcsBudgetAccountMapper extends BaseMapper<EcsBudgetAccountEntity> {

}
