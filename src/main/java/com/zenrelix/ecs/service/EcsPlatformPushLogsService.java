package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsPlatformPushLogsEntity;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsCrForm;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsPagination;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsUpForm;

import java.util.List;

/**
 * 平台推送日志
 *
 */
public interface EcsPlatformPushLogsService extends IService<EcsPlatformPushLogsEntity> {

    /**
     * 列表
     *
     * @param ecsPlatformPushLogsPagination 请求参数
     * @return
     */
    List<EcsPlatformPushLogsEntity> getList(EcsPlatformPushLogsPagination ecsPlatformPushLogsPagination);

    /**
     * 列表
     *
     * @param ecsPlatformPushLogsPagination 请求参数
     * @return
     */
    List<EcsPlatformPushLogsEntity> getTypeList(EcsPlatformPushLogsPagination ecsPlatformPushLogsPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsPlatformPushLogsEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsPlatformPushLogsEntity entity);

    /**
     * 创建
     *
     * @param ecsPlatformPushLogsCrForm 实体对象
     * @return
     */
    void create(EcsPlatformPushLogsCrForm ecsPlatformPushLogsCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsPlatformPushLogsUpForm 实体对象
     * @return
     */
    void update(String id, EcsPlatformPushLogsUpForm ecsPlatformPushLogsUpForm);

}
