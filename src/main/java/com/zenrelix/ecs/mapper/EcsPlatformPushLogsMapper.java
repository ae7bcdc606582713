package com.zenrelix.ecs.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zenrelix.ecs.entity.EcsPlatformPushLogsEntity;

/**
 * 推送记录明细
 *
 */
public interface EcsPlatformPushLogsMapper extends BaseMapper<EcsPlatformPushLogsEntity> {

}
