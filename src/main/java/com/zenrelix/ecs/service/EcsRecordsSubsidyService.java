package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsSubsidyEntity;

import java.util.List;

/**
 * 报销申请-补助
 *
 */
public interface EcsRecordsSubsidyService extends IService<EcsRecordsSubsidyEntity> {

    // 根据主id 获取对应的子补助id
    List<EcsRecordsSubsidyEntity> getSubsidyList(String id);

    // 根据主id 删除对应的子补助
    void deleteByRecordId(String id);

}
