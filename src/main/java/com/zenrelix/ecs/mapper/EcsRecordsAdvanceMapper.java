package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsAdvanceEntity;

/**
 * 付款记录预付款明细
 *
 */
public interface EcsRecordsAdvanceMapper extends BaseMapper<EcsRecordsAdvanceEntity> {

}
