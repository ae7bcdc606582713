package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;

/**
 * 凭证项目
 *
 */
public interface EcsRecordsProjectMapper extends BaseMapper<EcsRecordsProjectEntity> {

}
