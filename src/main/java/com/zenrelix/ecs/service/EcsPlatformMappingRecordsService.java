package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsCrForm;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsPagination;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsUpForm;

import java.util.List;

/**
 * 系统单据映射表
 *
 */
public interface EcsPlatformMappingRecordsService extends IService<EcsPlatformMappingRecordsEntity> {

    /**
     * 列表
     *
     * @param ecsPlatformMappingRecordsPagination 请求参数
     * @return
     */
    List<EcsPlatformMappingRecordsEntity> getList(EcsPlatformMappingRecordsPagination ecsPlatformMappingRecordsPagination);

    /**
     * 列表
     *
     * @param ecsPlatformMappingRecordsPagination 请求参数
     * @return
     */
    List<EcsPlatformMappingRecordsEntity> getTypeList(EcsPlatformMappingRecordsPagination ecsPlatformMappingRecordsPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsPlatformMappingRecordsEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsPlatformMappingRecordsEntity entity);

    /**
     * 创建
     *
     * @param ecsPlatformMappingRecordsCrForm 实体对象
     * @return
     */
    void create(EcsPlatformMappingRecordsCrForm ecsPlatformMappingRecordsCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsPlatformMappingRecordsUpForm 实体对象
     * @return
     */
    void update(String id, EcsPlatformMappingRecordsUpForm ecsPlatformMappingRecordsUpForm);

}
