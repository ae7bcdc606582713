/*
 * Stores and reads budget control modes through MyBatis-Plus ServiceImpl. Listing filters by
 * budgetId when one is given and orders by beginDate ascending; creating copies the form onto a
 * new entity with JsonUtil and assigns a fresh UUID; updating copies the form and writes it over
 * the given id.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.mapper.EcsBudgetControlModeMapper;
import com.zenrelix.ecs.model.ecsbudgetcontrolmode.EcsBudgetControlModeCrForm;
import com.zenrelix.ecs.model.ecsbudgetcontrolmode.EcsBudgetControlModePagination;
import com.zenrelix.ecs.model.ecsbudgetcontrolmode.EcsBudgetControlModeUpForm;
import com.zenrelix.ecs.service.EcsBudgetControlModeService;
import org.springframework.stereotype.Service;

import java.util.List;

/**
 * 预算管控方式
 */
@Service
public class EcsBudgetControlModeServiceImpl extends ServiceImpl<EcsBudgetControlModeMapper, EcsBudgetControlModeEntity> implements EcsBudgetControlModeService {

    @Override
    public List<EcsBudgetControlModeEntity> getList(EcsBudgetControlModePagination pagination) {
        // The dataType passed here does not change the query below, so this returns the same
        // unpaged list as getTypeList.
        return getTypeList(pagination, "1");
    }

    @Override
    public List<EcsBudgetControlModeEntity> getTypeList(EcsBudgetControlModePagination pagination, String dataType) {
        // budgetId is matched only when non-null, so a null budgetId lists every mode; an empty
        // string is still matched as given.
        return this.list(Wrappers.lambdaQuery(EcsBudgetControlModeEntity.class)
                .eq(pagination.getBudgetId() != null, EcsBudgetControlModeEntity::getBudgetId, pagination.getBudgetId())
                .orderByAsc(EcsBudgetControlModeEntity::getBeginDate));
    }

    @Override
    public EcsBudgetControlModeEntity getInfo(String id) {
        return this.getById(id);
    }

    @Override
    public void delete(EcsBudgetControlModeEntity entity) {
        // A null entity is ignored rather than causing an exception.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    @Override
    public void create(EcsBudgetControlModeCrForm form) {
        EcsBudgetControlModeEntity entity = JsonUtil.getJsonToBean(form, EcsBudgetControlModeEntity.class);
        entity.setId(RandomUtil.uuId());
        this.save(entity);
    }

    @Override
    public void update(String id, EcsBudgetControlModeUpForm form) {
        EcsBudgetControlModeEntity entity = JsonUtil.getJsonToBean(form, EcsBudgetControlModeEntity.class);
        // Unlike EcsConfigServiceImpl.update, no existence check comes first; an id with no row
        // makes updateById change nothing.
        entity.setId(id);
        this.updateById(entity);
    }
}
