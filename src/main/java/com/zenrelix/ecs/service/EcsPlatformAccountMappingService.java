package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingCrForm;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingPagination;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingUpForm;

import java.util.List;

/**
 * 系统表体表映射表
 *
 */
public interface EcsPlatformAccountMappingService extends IService<EcsPlatformAccountMappingEntity> {

    /**
     * 列表
     *
     * @param ecsPlatformAccountMappingPagination 请求参数
     * @return
     */
    List<EcsPlatformAccountMappingEntity> getList(EcsPlatformAccountMappingPagination ecsPlatformAccountMappingPagination);

    /**
     * 列表
     *
     * @param ecsPlatformAccountMappingPagination 请求参数
     * @return
     */
    List<EcsPlatformAccountMappingEntity> getTypeList(EcsPlatformAccountMappingPagination ecsPlatformAccountMappingPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsPlatformAccountMappingEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsPlatformAccountMappingEntity entity);

    /**
     * 创建
     *
     * @param ecsPlatformAccountMappingCrForm 实体对象
     * @return
     */
    void create(EcsPlatformAccountMappingCrForm ecsPlatformAccountMappingCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsPlatformAccountMappingUpForm 实体对象
     * @return
     */
    void update(String id, EcsPlatformAccountMappingUpForm ecsPlatformAccountMappingUpForm);

}
