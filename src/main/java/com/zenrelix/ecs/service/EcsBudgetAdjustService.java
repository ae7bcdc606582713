package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsBudgetAdjustEntity;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustPagination;
import com.zenrelix.workflow.engine.model.flowengine.FlowModel;

import java.util.List;

/**
 * 预算调整
 *
 */
public interface EcsBudgetAdjustService extends IService<EcsBudgetAdjustEntity> {

    /**
     * 列表
     *
     * @param ecsBudgetAdjustPagination 关键字
     * @return
     */
    List<EcsBudgetAdjustEntity> getList(EcsBudgetAdjustPagination ecsBudgetAdjustPagination);

    /**
     * 列表
     *
     * @param ecsBudgetAdjustPagination 关键词
     * @param dataType                状态标识
     * @return
     */
    List<EcsBudgetAdjustEntity> getTypeList(EcsBudgetAdjustPagination ecsBudgetAdjustPagination, String dataType);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsBudgetAdjustEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     */
    void delete(EcsBudgetAdjustEntity entity);

    /**
     * 创建
     *
     * @param entity 实体对象
     */
    void create(EcsBudgetAdjustEntity entity);

    /**
     * 更新
     *
     * @param id     主键值
     * @param entity 实体对象
     * @return
     */
    boolean update(String id, EcsBudgetAdjustEntity entity);

    /**
     * Same signature as the updateEnableMarkById methods on the other form services.
     */
    boolean updateEnableMarkById(String id, Integer enabledMark, FlowModel flowModel);

}
