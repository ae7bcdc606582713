package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;

/**
 * 凭证-收费明细
 *
 */
public interface EcsRecordsChargesDetailMapper extends BaseMapper<EcsRecordsChargesDetailEntity> {

}
