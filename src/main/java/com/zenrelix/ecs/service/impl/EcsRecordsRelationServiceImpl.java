package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsRecordsRelationEntity;
import com.zenrelix.ecs.mapper.EcsRecordsRelationMapper;
import com.zenrelix.ecs.service.EcsRecordsRelationService;

import org.springframework.stereotype.Service;

/**
 * 出差申请分摊人
 *
 */
@Service
public class EcsRecordsRelationServiceImpl extends ServiceImpl<EcsRecordsRelationMapper, EcsRecordsRelationEntity> implements EcsRecordsRelationService {

}
