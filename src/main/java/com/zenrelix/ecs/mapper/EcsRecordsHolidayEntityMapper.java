package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsHolidayEntity;

/**
 * 凭证补贴明细
 *
 */
public interface EcsRecordsHolidayEntityMapper extends BaseMapper<EcsRecordsHolidayEntity> {

}
