package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsChargesDetailEntity;
import com.zenrelix.ecs.model.subject.EcsRecordsChargesDetailInfoVO;

import java.util.List;

/**
 * 报销及借款费用计入明细表
 *
 */
public interface EcsRecordsChargesDetailService extends IService<EcsRecordsChargesDetailEntity> {

    /**
     * 删除笔记记录ID
     * @param id
     * @return
     */
    Boolean deleteByRecordId(String id);

    /**
     * 获取费用计入明细信息
     * @param recordId 主键id
     * @return
     */
    List<EcsRecordsChargesDetailInfoVO> getSubjectList(String recordId);
}
