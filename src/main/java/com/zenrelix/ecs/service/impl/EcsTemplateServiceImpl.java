/*
 * Manages templates: paged or full listing, lookup by id, creation and update from forms, and
 * deletion. getList hands off to getTypeList in paged mode. The list queries leave out the
 * formData column and can be narrowed to one company. update first checks through getInfo that the
 * id exists.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsTemplateEntity;
import com.zenrelix.ecs.mapper.EcsTemplateMapper;
import com.zenrelix.ecs.model.template.EcsTemplateCrForm;
import com.zenrelix.ecs.model.template.EcsTemplatePagination;
import com.zenrelix.ecs.model.template.EcsTemplateUpForm;
import com.zenrelix.ecs.service.EcsTemplateService;

import java.lang.reflect.Field;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 *
 * 模板管理
 */
@Service
public class EcsTemplateServiceImpl extends ServiceImpl<EcsTemplateMapper, EcsTemplateEntity> implements EcsTemplateService {

    /**
     * Always paged: forwards to getTypeList with dataType "0".
     */
    @Override
    public List<EcsTemplateEntity> getList(EcsTemplatePagination ecsTemplatePagination) {
        return this.getTypeList(ecsTemplatePagination, "0");
    }

    /**
     * A dataType of "0" returns a page through the pagination object; any other value returns all
     * matching rows unpaged.
     */
    @Override
    public List<EcsTemplateEntity> getTypeList(EcsTemplatePagination ecsTemplatePagination, String dataType) {
        QueryWrapper<EcsTemplateEntity> ecsTemplateQueryWrapper = new QueryWrapper<>();
        // The select keeps every column except the one mapped to the formData property, so listed
        // entities carry no form data. The company filter is added only when companyId is not
        // blank; otherwise templates of all companies are listed.
        ecsTemplateQueryWrapper.lambda()
                .select(EcsTemplateEntity.class, info -> !"formData".equals(info.getProperty()))
                .eq(StringUtils.isNotBlank(ecsTemplatePagination.getCompanyId()), EcsTemplateEntity::getCompanyId, ecsTemplatePagination.getCompanyId());
        if(StringUtils.isEmpty(ecsTemplatePagination.getSidx())){
            ecsTemplateQueryWrapper.lambda().orderByDesc(EcsTemplateEntity::getId);
        }else {
            // Sorts by the TableField column of the named property. equalsIgnoreCase accepts "asc"
            // in any case, and a null sort falls through to descending. An unknown property name
            // is printed and adds no ordering.
            try {
                String sidx = ecsTemplatePagination.getSidx();
                EcsTemplateEntity entitys = new EcsTemplateEntity();
                Field declaredField = entitys.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsTemplateQueryWrapper = "asc".equalsIgnoreCase(ecsTemplatePagination.getSort()) ? ecsTemplateQueryWrapper.orderByAsc(value) : ecsTemplateQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            Page<EcsTemplateEntity> page = new Page<>(ecsTemplatePagination.getCurrentPage(), ecsTemplatePagination.getPageSize());
            IPage<EcsTemplateEntity> userIPage = this.page(page, ecsTemplateQueryWrapper);
            return ecsTemplatePagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        return this.list(ecsTemplateQueryWrapper);
    }

    /**
     * Returns the full row, formData included, unlike the list queries; null when absent.
     */
    @Override
    public EcsTemplateEntity getInfo(String id){
        QueryWrapper<EcsTemplateEntity> queryWrapper=new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsTemplateEntity::getId,id);
        return this.getOne(queryWrapper);
    }

    /**
     * A new random id is generated and overwrites any id the form mapped onto the entity.
     */
    @Override
    public void create(EcsTemplateCrForm crForm) {
        String mainId = RandomUtil.uuId();
        EcsTemplateEntity entity = JsonUtil.getJsonToBean(crForm, EcsTemplateEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    public void update(String id, EcsTemplateUpForm ecsTemplateUpForm) {
        EcsTemplateEntity entity = this.getInfo(id);
        // The update runs only if the path id exists. The row written is the one with the path id.
        if (entity != null) {
            // The fetched row serves only as an existence check and is not written back; the
            // entity built from the form is what gets updated.
            EcsTemplateEntity updateForm = JsonUtil.getJsonToBean(ecsTemplateUpForm, EcsTemplateEntity.class);
            updateForm.setId(id);
            this.updateById(updateForm);
        }
    }
    /**
     * A null entity is ignored; otherwise the row with its id is removed.
     */
    @Override
    public void delete(EcsTemplateEntity entity){
        if (entity!=null) {
            this.removeById(entity.getId());
        }
    }

}
