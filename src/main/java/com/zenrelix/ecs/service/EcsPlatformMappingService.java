package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.SyncEntity;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingCrForm;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingPagination;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingUpForm;

import java.util.List;

/**
 * 平台映射表
 *
 */
public interface EcsPlatformMappingService extends IService<EcsPlatformMappingEntity> {

    /**
     * 列表
     *
     * @param ecsPlatformMappingPagination 请求参数
     * @return
     */
    List<EcsPlatformMappingEntity> getList(EcsPlatformMappingPagination ecsPlatformMappingPagination);

    /**
     * 列表
     *
     * @param ecsPlatformMappingPagination 请求参数
     * @return
     */
    List<EcsPlatformMappingEntity> getTypeList(EcsPlatformMappingPagination ecsPlatformMappingPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsPlatformMappingEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsPlatformMappingEntity entity);

    /**
     * 创建
     *
     * @param ecsPlatformMappingCrForm 实体对象
     * @return
     */
    void create(EcsPlatformMappingCrForm ecsPlatformMappingCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsPlatformMappingUpForm 实体对象
     * @return
     */
    void update(String id, EcsPlatformMappingUpForm ecsPlatformMappingUpForm);

    /**
     * 获取基础数据
     * @return
     */
    void getBaseDataList();

    /**
     * 同步ncCode
     * @param companyId  公司ID
     * @param type       同步类型
     * @param syncList 同步数据
     */
    void syncNcData(String companyId, String type, List<SyncEntity> syncList);
}
