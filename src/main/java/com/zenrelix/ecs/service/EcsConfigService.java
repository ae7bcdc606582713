package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigCrForm;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigPagination;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigUpForm;

import java.util.List;

/**
 * ecs_config
 *
 */
public interface EcsConfigService extends IService<EcsConfigEntity> {
    /**
     * Returns every config entry under the rule key as a list, so callers handle zero or several
     * matches rather than one.
     */
    List<EcsConfigEntity> getByRuleKey(String ruleKey);

    /**
     * One entry by its key name within a company (callers pass "1" for the global entries).
     */
    EcsConfigEntity getByKeyName(String keyName, String companyId);

    /**
     * 列表
     *
     * @param ecsConfigPagination 请求参数
     * @return
     */
    List<EcsConfigEntity> getList(EcsConfigPagination ecsConfigPagination);

    /**
     * 列表
     *
     * @param ecsConfigPagination 请求参数
     * @return
     */
    List<EcsConfigEntity> getTypeList(EcsConfigPagination ecsConfigPagination,String type);

    /**
     * 信息
     *
     * @param id 主键值
     * @return
     */
    EcsConfigEntity getInfo(String id);

    /**
     * 删除
     *
     * @param entity 实体对象
     * @return
     */
    void delete(EcsConfigEntity entity);

    /**
     * 创建
     *
     * @param ecsConfigCrForm 实体对象
     * @return
     */
    void create(EcsConfigCrForm ecsConfigCrForm);

    /**
     * 更新
     *
     * @param id 主键值
     * @param ecsConfigUpForm 实体对象
     * @return
     */
    void update(String id, EcsConfigUpForm ecsConfigUpForm);

}
