/*
 * Lists and maintains platform document mapping records through MyBatis-Plus. Listing builds one
 * query from the non-empty filters, sorts by the caller's sidx field or by id descending, and
 * either pages it into the pagination object or returns all matches. Create, update and delete run
 * under dynamic-datasource @DSTransactional; update only touches an existing row and delete
 * ignores null.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.mapper.EcsPlatformMappingRecordsMapper;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsCrForm;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsPagination;
import com.zenrelix.ecs.model.ecsplatformmappingrecords.EcsPlatformMappingRecordsUpForm;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;

import java.lang.reflect.Field;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 系统单据映射表
 */
@Service
public class EcsPlatformMappingRecordsServiceImpl extends ServiceImpl<EcsPlatformMappingRecordsMapper, EcsPlatformMappingRecordsEntity> implements EcsPlatformMappingRecordsService {

    @Override
    public List<EcsPlatformMappingRecordsEntity> getList(EcsPlatformMappingRecordsPagination ecsPlatformMappingRecordsPagination) {
        return getTypeList(ecsPlatformMappingRecordsPagination, "0");
    }

    @Override
    public List<EcsPlatformMappingRecordsEntity> getTypeList(EcsPlatformMappingRecordsPagination pagination, String dataType) {
        QueryWrapper<EcsPlatformMappingRecordsEntity> queryWrapper = new QueryWrapper<>();
        // Filters apply only when non-empty; mappingId, companyId, platform and type match
        // exactly, targetCode and targetName as substrings.
        queryWrapper.lambda().eq(StringUtils.isNotEmpty(pagination.getMappingId()), EcsPlatformMappingRecordsEntity::getMappingId, pagination.getMappingId())
                .eq(StringUtils.isNotEmpty(pagination.getCompanyId()), EcsPlatformMappingRecordsEntity::getCompanyId, pagination.getCompanyId())
                .eq(StringUtils.isNotEmpty(pagination.getPlatform()), EcsPlatformMappingRecordsEntity::getPlatform, pagination.getPlatform())
                .eq(StringUtils.isNotEmpty(pagination.getType()), EcsPlatformMappingRecordsEntity::getType, pagination.getType())
                .like(StringUtils.isNotEmpty(pagination.getTargetCode()), EcsPlatformMappingRecordsEntity::getTargetCode, pagination.getTargetCode())
                .like(StringUtils.isNotEmpty(pagination.getTargetName()), EcsPlatformMappingRecordsEntity::getTargetName, pagination.getTargetName());
        if (StringUtils.isEmpty(pagination.getSidx())) {
            queryWrapper.lambda().orderByDesc(EcsPlatformMappingRecordsEntity::getId);
        } else {
            try {
                // sidx must be a Java field name declared on the entity class itself, not a column
                // name; getDeclaredField does not find inherited fields.
                Field field = EcsPlatformMappingRecordsEntity.class.getDeclaredField(pagination.getSidx());
                // The field must carry @TableField, whose value names the column placed in ORDER
                // BY.
                String value = field.getAnnotation(TableField.class).value();
                // The sort is compared in lower case, so "ASC" or "asc" sorts ascending and any
                // other value, "desc" included, sorts descending.
                queryWrapper = "asc".equals(pagination.getSort().toLowerCase()) ? queryWrapper.orderByAsc(value) : queryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown sidx only prints the stack trace; the query then runs with no ORDER
                // BY at all, not even the default by id.
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            // Pages count from 1, so currentPage 1 with pageSize 10 returns the first ten matches,
            // while the total is the full match count.
            IPage<EcsPlatformMappingRecordsEntity> userIPage = this.page(new Page<>(pagination.getCurrentPage(), pagination.getPageSize()), queryWrapper);
            return pagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }
        // Any other dataType returns every match unpaged, sorted the same way.
        return this.list(queryWrapper);
    }

    @Override
    public EcsPlatformMappingRecordsEntity getInfo(String id) {
        QueryWrapper<EcsPlatformMappingRecordsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsPlatformMappingRecordsEntity::getId, id);
        // getOne with its default throws when more than one row matches and returns null when none
        // does.
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public void create(EcsPlatformMappingRecordsCrForm ecsPlatformMappingRecordsCrForm) {
        EcsPlatformMappingRecordsEntity entity = JsonUtil.getJsonToBean(ecsPlatformMappingRecordsCrForm, EcsPlatformMappingRecordsEntity.class);
        entity.setId(RandomUtil.uuId());
        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, EcsPlatformMappingRecordsUpForm ecsPlatformMappingRecordsUpForm) {
        // A missing id makes update a silent no-op rather than an insert.
        if (this.getInfo(id) != null) {
            EcsPlatformMappingRecordsEntity entity = JsonUtil.getJsonToBean(ecsPlatformMappingRecordsUpForm, EcsPlatformMappingRecordsEntity.class);
            entity.setId(id);
            this.updateById(entity);
        }
    }

    @Override
    @DSTransactional
    public void delete(EcsPlatformMappingRecordsEntity entity) {
        // A null entity is ignored.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
