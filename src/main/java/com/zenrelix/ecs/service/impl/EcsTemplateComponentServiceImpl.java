/*
 * Adds a bulk delete of template components by their template id on top of the generic
 * MyBatis-Plus service for the component table.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.ecs.entity.EcsTemplateComponentEntity;
import com.zenrelix.ecs.mapper.EcsTemplateComponentMapper;
import com.zenrelix.ecs.service.EcsTemplateComponentService;

import org.springframework.stereotype.Service;

@Service
public class EcsTemplateComponentServiceImpl extends ServiceImpl<EcsTemplateComponentMapper, EcsTemplateComponentEntity> implements EcsTemplateComponentService {

    /**
     * Removes every component row whose template id equals the argument. MyBatis-Plus reports
     * false when no row was removed.
     */
    @Override
    public Boolean deleteComponentsByTemplateId(String templateId) {
        QueryWrapper<EcsTemplateComponentEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsTemplateComponentEntity::getTemplateId, templateId);
        return this.remove(queryWrapper);
    }
}
