package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.model.ecsproject.EcsProjectCrForm;
import com.zenrelix.ecs.model.ecsproject.EcsProjectPagination;
import com.zenrelix.ecs.model.ecsproject.EcsProjectUpForm;

import java.util.List;

/**
 * 系统项目表
 *
 */
public interface EcsProjectService extends IService<EcsProjectEntity> {

    /**
     * 列表
     *
     * @param ecsProjectPagination 请求参数
     * @return
     */
    List<EcsProjectEntity> getList(EcsProjectPagination ecsProjectPagination);

    /**
     * 列表
     *
     * @param ecsProjectPagination 请求参数
     * @return
     */
    List<EcsProjectEntity> getTypeList(EcsProjectPagination ecsProjectPagination, String type);

    /**
     * 列表
     *
     * @param ecsProjectPagination 请求参数
     * @return
     */
    List<EcsProjectEntity> getVisibleList(EcsProjectPagination ecsProjectPagination);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsProjectEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsProjectEntity entity);

    /**
     * 创建
     *
     * @param ecsProjectCrForm 实体对象
     * @return
     */
    void create(EcsProjectCrForm ecsProjectCrForm) throws DataException;

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsProjectUpForm 实体对象
     * @return
     */
    void update(String id, EcsProjectUpForm ecsProjectUpForm);

}
