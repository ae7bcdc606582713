package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;

/**
 * 预算管理-机构预算控制主表
 *
 */
public interface EcsBudgetOrganizeMapper extends BaseMapper<EcsBudgetOrganizeEntity> {

}
