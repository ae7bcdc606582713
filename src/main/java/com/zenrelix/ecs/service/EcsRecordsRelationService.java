package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsRelationEntity;

/**
 * 报销单据关联表
 *
 */
public interface EcsRecordsRelationService extends IService<EcsRecordsRelationEntity> {
}
