package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsAdvanceEntity;

import java.util.List;

/**
 * 单据关联借款表
 *
 */
public interface EcsRecordsAdvanceService extends IService<EcsRecordsAdvanceEntity> {

    /**
     * 删除记录ID
     * @param id
     * @return
     */
    void deleteByRecordId(String id);

    /**
     * 获取关联借款信息
     * @param recordId 主键id
     * @return
     */
    List<EcsRecordsAdvanceEntity> getAdvanceList(String recordId);
}
