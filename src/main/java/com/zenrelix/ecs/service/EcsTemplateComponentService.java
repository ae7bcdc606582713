package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsTemplateComponentEntity;

/**
 * 预算模版组件关联
 *
 */
public interface EcsTemplateComponentService extends IService<EcsTemplateComponentEntity> {


    /**
     * 根据模板id删除所有组件
     *
     * @param id
     * @return
     */
    Boolean deleteComponentsByTemplateId(String id);


}
