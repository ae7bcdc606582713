package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsAdvancePaymentEntity;

/**
 * 预付款申请
 *
 */
public interface EcsAdvancePaymentMapper extends BaseMapper<EcsAdvancePaymentEntity> {

}
