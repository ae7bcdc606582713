/*
 * Reads and maintains cost-control configuration entries through MyBatis-Plus. Lookups go by rule
 * key, or by key name within one company; the list path builds one query from the non-empty
 * filters and either pages it, handing the records and total to the pagination, or returns every
 * match. Create assigns a fresh UUID, update writes only over an existing row, and delete skips
 * null.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsConfigEntity;
import com.zenrelix.ecs.mapper.EcsConfigMapper;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigCrForm;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigPagination;
import com.zenrelix.ecs.model.ecsconfig.EcsConfigUpForm;
import com.zenrelix.ecs.service.EcsConfigService;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 费控配置
 */
@Service
public class EcsConfigServiceImpl extends ServiceImpl<EcsConfigMapper, EcsConfigEntity> implements EcsConfigService {

    @Override
    public List<EcsConfigEntity> getByRuleKey(String ruleKey) {
        QueryWrapper<EcsConfigEntity> queryWrapper = new QueryWrapper<>();
        // A null ruleKey is bound into an = comparison, which SQL never treats as true, so the
        // result is an empty list.
        queryWrapper.lambda().eq(EcsConfigEntity::getRuleKey, ruleKey);
        return this.list(queryWrapper);
    }

    @Override
    public EcsConfigEntity getByKeyName(String keyName, String companyId) {
        QueryWrapper<EcsConfigEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsConfigEntity::getKeyName, keyName).eq(EcsConfigEntity::getCompanyId, companyId);
        // With throwEx false, getOne returns the first row when several share the key name and
        // company instead of throwing, and null when none match.
        return this.getOne(queryWrapper, false);
    }

    @Override
    public List<EcsConfigEntity> getList(EcsConfigPagination ecsConfigPagination) {
        return this.getTypeList(ecsConfigPagination, "0");
    }

    @Override
    public List<EcsConfigEntity> getTypeList(EcsConfigPagination ecsConfigPagination, String type) {
        QueryWrapper<EcsConfigEntity> queryWrapper = new QueryWrapper<>();
        // Each filter is added only when its value is non-empty: category and companyId must match
        // exactly, keyName and keyValue match as substrings, and rows are ordered by id
        // descending.
        queryWrapper.lambda()
                .eq(StringUtils.isNotEmpty(ecsConfigPagination.getCategory()), EcsConfigEntity::getCategory, ecsConfigPagination.getCategory())
                .like(StringUtils.isNotEmpty(ecsConfigPagination.getKeyName()), EcsConfigEntity::getKeyName, ecsConfigPagination.getKeyName())
                .like(StringUtils.isNotEmpty(ecsConfigPagination.getKeyValue()), EcsConfigEntity::getKeyValue, ecsConfigPagination.getKeyValue())
                .eq(StringUtils.isNotEmpty(ecsConfigPagination.getCompanyId()), EcsConfigEntity::getCompanyId, ecsConfigPagination.getCompanyId())
                .orderByDesc(EcsConfigEntity::getId);
        if ("0".equals(type)) {
            // MyBatis-Plus counts pages from 1, so currentPage 2 with pageSize 20 fetches matches
            // 21 to 40.
            Page<EcsConfigEntity> page = new Page<>(ecsConfigPagination.getCurrentPage(), ecsConfigPagination.getPageSize());
            IPage<EcsConfigEntity> userIPage = this.page(page, queryWrapper);
            // setData receives the page's records and the full match count; its return value
            // becomes the method's result.
            return ecsConfigPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        // Any type other than "0" returns all matching rows in one unpaged list.
        return this.list(queryWrapper);
    }

    @Override
    public EcsConfigEntity getInfo(String id) {
        return this.getById(id);
    }

    @Override
    public void delete(EcsConfigEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    @Override
    public void create(EcsConfigCrForm ecsConfigCrForm) {
        EcsConfigEntity entity = JsonUtil.getJsonToBean(ecsConfigCrForm, EcsConfigEntity.class);
        entity.setId(RandomUtil.uuId());
        this.save(entity);
    }

    @Override
    public void update(String id, EcsConfigUpForm ecsConfigUpForm) {
        // If no row has this id the call does nothing, so an update never inserts.
        if (this.getInfo(id) != null) {
            EcsConfigEntity entity = JsonUtil.getJsonToBean(ecsConfigUpForm, EcsConfigEntity.class);
            entity.setId(id);
            this.updateById(entity);
        }
    }
}
