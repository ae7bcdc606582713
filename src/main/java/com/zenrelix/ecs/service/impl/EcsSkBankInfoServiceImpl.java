/*
 * Bank info records are read and written through MyBatis-Plus. getList and getTypeList build the
 * same set of LIKE filters and sort order from the pagination object, then either page the query
 * or list every match. getInfo fetches one row by id. create inserts a row with a generated id,
 * update overwrites an existing row, and delete removes a row. update calls getInfo first, so only
 * ids that already exist are written. The three write methods carry @DSTransactional, the
 * dynamic-datasource transaction annotation.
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
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsSkBankInfoEntity;
import com.zenrelix.ecs.mapper.EcsSkBankInfoMapper;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoCrForm;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoPagination;
import com.zenrelix.ecs.model.ecsskbankinfo.EcsSkBankInfoUpForm;
import com.zenrelix.ecs.service.EcsSkBankInfoService;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 银行信息表
 *
 */
@Service
public class EcsSkBankInfoServiceImpl extends ServiceImpl<EcsSkBankInfoMapper, EcsSkBankInfoEntity> implements EcsSkBankInfoService {

    /**
     * Gives access to the current user, which getList, getTypeList and update call up.
     */
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;

    @Override
    public List<EcsSkBankInfoEntity> getList(EcsSkBankInfoPagination ecsSkBankInfoPagination) {
        userProvider.get().getUserId();
        // As written, AllIdList stays empty and total stays 0 in this method, so the id IN filter
        // is not added and the paging condition further down takes the page query.
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsSkBankInfoNum = 0;
        // Each non-empty filter field adds a LIKE condition, ANDed with the others. For example,
        // bankCode "01" and bankName "Bank" give bankCode LIKE '%01%' AND bankName LIKE '%Bank%'.
        QueryWrapper<EcsSkBankInfoEntity> ecsSkBankInfoQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getBankCode())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getBankCode, ecsSkBankInfoPagination.getBankCode());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getBankName())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getBankName, ecsSkBankInfoPagination.getBankName());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getAreaId())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getAreaId, ecsSkBankInfoPagination.getAreaId());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getAreaName())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getAreaName, ecsSkBankInfoPagination.getAreaName());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getOpenBankName())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getOpenBankName, ecsSkBankInfoPagination.getOpenBankName());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getBankFirmCode())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getBankFirmCode, ecsSkBankInfoPagination.getBankFirmCode());
        }


        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getKeyWord())) {
            // The keyword conditions are wrapped in and(...) so the OR stays in parentheses,
            // giving ... AND (bankName LIKE '%k%' OR openBankName LIKE '%k%'). Without the
            // grouping, the OR would loosen every earlier filter.
            ecsSkBankInfoQueryWrapper.lambda().and(wq -> wq.like(EcsSkBankInfoEntity::getBankName, ecsSkBankInfoPagination.getKeyWord()).or()
                    .like(EcsSkBankInfoEntity::getOpenBankName, ecsSkBankInfoPagination.getKeyWord())
            );
        }

        if (AllIdList.size() > 0) {
            ecsSkBankInfoQueryWrapper.lambda().in(EcsSkBankInfoEntity::getId, AllIdList);
        }

        //排序判断
        if (StringUtils.isEmpty(ecsSkBankInfoPagination.getSidx())) {
            // With no sort column given, rows are ordered by id descending.
            ecsSkBankInfoQueryWrapper.lambda().orderByDesc(EcsSkBankInfoEntity::getId);
        } else {
            try {
                String sidx = ecsSkBankInfoPagination.getSidx();
                EcsSkBankInfoEntity ecsSkBankInfoEntity = new EcsSkBankInfoEntity();
                // sidx must be a Java field name of the entity, and the column to sort on comes
                // from that field's @TableField value. An unknown name throws
                // NoSuchFieldException, which is caught, so the query then runs with no ORDER BY.
                Field declaredField = ecsSkBankInfoEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // The sort value is lower-cased before the compare, so "ASC" or "asc" sorts
                // ascending and any other value sorts descending. orderByAsc and orderByDesc
                // return the same wrapper, so reassigning it keeps all the earlier conditions.
                ecsSkBankInfoQueryWrapper = "asc".equals(ecsSkBankInfoPagination.getSort().toLowerCase()) ? ecsSkBankInfoQueryWrapper.orderByAsc(value) : ecsSkBankInfoQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // Page is built from the 1-based current page and the page size, and this.page runs
            // the count and the select. setData receives the records and the total count, and its
            // return value is the method's result.
            Page<EcsSkBankInfoEntity> page = new Page<>(ecsSkBankInfoPagination.getCurrentPage(), ecsSkBankInfoPagination.getPageSize());
            IPage<EcsSkBankInfoEntity> userIPage = this.page(page, ecsSkBankInfoQueryWrapper);
            return ecsSkBankInfoPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            // An empty list is passed to setData with a total of 0.
            List<EcsSkBankInfoEntity> list = new ArrayList<>();
            return ecsSkBankInfoPagination.setData(list, list.size());
        }

    }


    /**
     * Builds the same column filters and sort order as getList, but without the keyword search.
     */
    @Override
    public List<EcsSkBankInfoEntity> getTypeList(EcsSkBankInfoPagination ecsSkBankInfoPagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsSkBankInfoNum = 0;
        QueryWrapper<EcsSkBankInfoEntity> ecsSkBankInfoQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getBankCode())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getBankCode, ecsSkBankInfoPagination.getBankCode());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getBankName())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getBankName, ecsSkBankInfoPagination.getBankName());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getAreaId())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getAreaId, ecsSkBankInfoPagination.getAreaId());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getAreaName())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getAreaName, ecsSkBankInfoPagination.getAreaName());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getOpenBankName())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getOpenBankName, ecsSkBankInfoPagination.getOpenBankName());
        }
        if (StringUtils.isNotEmpty(ecsSkBankInfoPagination.getBankFirmCode())) {
            ecsSkBankInfoNum++;
            ecsSkBankInfoQueryWrapper.lambda().like(EcsSkBankInfoEntity::getBankFirmCode, ecsSkBankInfoPagination.getBankFirmCode());
        }

        if (AllIdList.size() > 0) {
            ecsSkBankInfoQueryWrapper.lambda().in(EcsSkBankInfoEntity::getId, AllIdList);
        }
        //排序判断
        if (StringUtils.isEmpty(ecsSkBankInfoPagination.getSidx())) {
            ecsSkBankInfoQueryWrapper.lambda().orderByDesc(EcsSkBankInfoEntity::getId);
        } else {
            try {
                String sidx = ecsSkBankInfoPagination.getSidx();
                EcsSkBankInfoEntity ecsSkBankInfoEntity = new EcsSkBankInfoEntity();
                Field declaredField = ecsSkBankInfoEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsSkBankInfoQueryWrapper = "asc".equals(ecsSkBankInfoPagination.getSort().toLowerCase()) ? ecsSkBankInfoQueryWrapper.orderByAsc(value) : ecsSkBankInfoQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // A dataType of "0" gives the paged result. Any other value, including null, returns every
        // matching row in one list without setting data on the pagination object.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsSkBankInfoEntity> page = new Page<>(ecsSkBankInfoPagination.getCurrentPage(), ecsSkBankInfoPagination.getPageSize());
                IPage<EcsSkBankInfoEntity> userIPage = this.page(page, ecsSkBankInfoQueryWrapper);
                return ecsSkBankInfoPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsSkBankInfoEntity> list = new ArrayList<>();
                return ecsSkBankInfoPagination.setData(list, list.size());
            }
        } else {
            List<EcsSkBankInfoEntity> list = this.list(ecsSkBankInfoQueryWrapper);
            return list;
        }
    }

    /**
     * Exact match on id; getOne returns null when no row matches.
     */
    @Override
    public EcsSkBankInfoEntity getInfo(String id) {
        QueryWrapper<EcsSkBankInfoEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsSkBankInfoEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public void create(EcsSkBankInfoCrForm ecsSkBankInfoCrForm) {
        // The id is generated here and set after the conversion, so it replaces any id that came
        // from the form.
        String mainId = RandomUtil.uuId();
        EcsSkBankInfoEntity entity = JsonUtil.getJsonToBean(ecsSkBankInfoCrForm, EcsSkBankInfoEntity.class);
        entity.setId(mainId);

        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, EcsSkBankInfoUpForm ecsSkBankInfoUpForm) {
        userProvider.get();
        // If the id does not exist, nothing is written and no error is raised.
        EcsSkBankInfoEntity entity = this.getInfo(id);
        if (entity != null) {
            // A fresh entity is built from the form rather than merged into the loaded one. With
            // MyBatis-Plus's default field strategy, updateById skips null properties, so fields
            // missing from the form keep their stored values.
            EcsSkBankInfoEntity subentity = JsonUtil.getJsonToBean(ecsSkBankInfoUpForm, EcsSkBankInfoEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    @Override
    @DSTransactional
    public void delete(EcsSkBankInfoEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
