package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsProjectEntity;

import java.util.List;

/**
 * 报销单据项目表
 *
 */
public interface EcsRecordsProjectService extends IService<EcsRecordsProjectEntity> {

    /**
     * 删除记录ID
     * @param id
     * @return
     */
    void deleteByRecordId(String id);

    /**
     * 获取项目信息
     * @param recordId 主键id
     * @return
     */
    List<EcsRecordsProjectEntity> getProjectList(String recordId);
}
