package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;

/**
 * 付款记录
 *
 */
public interface EcsPaymentRecordsMapper extends BaseMapper<EcsPaymentRecordsEntity> {

}
