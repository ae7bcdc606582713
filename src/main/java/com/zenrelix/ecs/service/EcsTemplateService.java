/*
 * Declares the template service on MyBatis-Plus IService, with list, typed list, single read,
 * create, update and delete operations.
 */
package com.zenrelix.ecs.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zenrelix.ecs.entity.EcsTemplateEntity;
import com.zenrelix.ecs.model.template.EcsTemplateCrForm;
import com.zenrelix.ecs.model.template.EcsTemplatePagination;
import com.zenrelix.ecs.model.template.EcsTemplateUpForm;

import java.util.List;

/**
 * 模板
 *
 */
public interface EcsTemplateService extends IService<EcsTemplateEntity> {

    /**
     * Takes only the pagination.
     */
    List<EcsTemplateEntity> getList(EcsTemplatePagination ecsTemplatePagination);

    /**
     * The same query as getList, with dataType choosing how it runs.
     */
    List<EcsTemplateEntity> getTypeList(EcsTemplatePagination ecsTemplatePagination, String dataType);

    /**
     * Looks up a template by primary id.
     */
    EcsTemplateEntity getInfo(String id);

    /**
     * Takes the loaded entity, not its id.
     */
    void delete(EcsTemplateEntity entity);

    /**
     * Create takes only the form.
     */
    void create(EcsTemplateCrForm ecsTemplateCrForm);

    /**
     * The id names the row, and the form holds the new values.
     */
    void update(String id, EcsTemplateUpForm ecsTemplateUpForm);
}
