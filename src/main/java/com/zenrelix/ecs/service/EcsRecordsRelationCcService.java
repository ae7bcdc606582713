package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsRelationCcEntity;
import com.zenrelix.ecs.entity.EcsRecordsRelationEntity;
import com.zenrelix.ecs.model.relationcc.EcsRecordsRelationCcInfoVO;

import java.util.List;
import java.util.Map;

/**
 * 报销关联抄送--表
 *
 */
public interface EcsRecordsRelationCcService extends IService<EcsRecordsRelationCcEntity> {

    /**
     * 删除笔记记录ID
     * @param id
     * @return
     */
    Boolean deleteByRecordId(String id);

    /**
     * 获取行程信息
     * @param recordId 主键id
     * @return
     */
    List<EcsRecordsRelationCcInfoVO> getTripList(String recordId);


    /**
     * 根据报销人ID，利用分页获取当前用户未报销的关联单据
     * @param userId 报销人ID
     * @return
     */
    List<EcsRecordsRelationEntity> selectNonReimbList(String userId);

    /**
     *  补贴-获取行程人员信息
     * @param params
     * @return
     */
    List<EcsRecordsRelationCcInfoVO> selectNonReimbList(Map<String,Object> params);

    /**
     * 补贴-获取行程信息数量
     * @param params
     * @return
     */
    long selectNonReimbListCount(Map<String, Object> params);
}
