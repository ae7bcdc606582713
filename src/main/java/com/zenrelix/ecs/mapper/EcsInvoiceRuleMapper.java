package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsInvoiceRuleEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 发票规则
 *
 */
@Mapper
public interface EcsInvoiceRuleMapper extends BaseMapper<EcsInvoiceRuleEntity> {

}
