package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsEntity;

/**
 * 凭证单据
 *
 */
public interface EcsRecordsMapper extends BaseMapper<EcsRecordsEntity> {

}
