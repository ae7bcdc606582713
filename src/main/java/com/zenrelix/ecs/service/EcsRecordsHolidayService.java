package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsRecordsHolidayEntity;
import com.zenrelix.ecs.model.holiday.EcsRecordsHolidayPagination;

import java.util.List;

/**
 * 节假日补贴单据明细表
 *
 */
public interface EcsRecordsHolidayService extends IService<EcsRecordsHolidayEntity> {

    /**
     * 节假日补贴列表
     * @param pagination 节假日补贴核心参数
     * @return 节假日补贴列表
     */
    List<EcsRecordsHolidayEntity> getHolidayList(EcsRecordsHolidayPagination pagination);

    /**
     * 获取节假日补贴信息
     * @param id 节假日明细Id
     * @return 节假日信息
     */
    EcsRecordsHolidayEntity getInfo(String id);

    /**
     * 通过单据Id获取节假日信息
     * @param recordId 单据Id
     * @return 信息对象
     */
    EcsRecordsHolidayEntity getInfoByRecordId(String recordId);

    /**
     * 根据单据Id删除节假日补贴明细
     * @param recordId 单据Id
     */
    void deleteByRecordId(String recordId);

}
