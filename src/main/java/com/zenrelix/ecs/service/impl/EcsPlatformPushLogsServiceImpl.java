/*
 * Serves create, read, update and delete operations on push log records through MyBatis-Plus, with
 * page, list, getOne, save, updateById and removeById inherited from ServiceImpl over this mapper
 * and entity. getList and getTypeList build the same query: one contains-match condition for each
 * search field set on the pagination object, then either newest-id-first order or a caller-chosen
 * column. getInfo fetches a single record by id, and update uses it to check that the row exists
 * before writing. create, update and delete each run inside a dynamic-datasource transaction.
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
import com.zenrelix.ecs.entity.EcsPlatformPushLogsEntity;
import com.zenrelix.ecs.mapper.EcsPlatformPushLogsMapper;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsCrForm;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsPagination;
import com.zenrelix.ecs.model.ecsplatformpushlogs.EcsPlatformPushLogsUpForm;
import com.zenrelix.ecs.service.EcsPlatformPushLogsService;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsPlatformPushLogsServiceImpl extends ServiceImpl<EcsPlatformPushLogsMapper, EcsPlatformPushLogsEntity> implements EcsPlatformPushLogsService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Returns one page of matching records, with the page position and size taken from the
     * pagination object, which also carries every search value and the sort choice.
     */
    @Override
    public List<EcsPlatformPushLogsEntity> getList(EcsPlatformPushLogsPagination ecsPlatformPushLogsPagination){
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsPlatformPushLogsNum = 0;
        // Every condition added to this wrapper is joined with AND, so a record must match all
        // supplied fields to be returned.
        QueryWrapper<EcsPlatformPushLogsEntity> ecsPlatformPushLogsQueryWrapper = new QueryWrapper<>();
        // A search value is only applied when StringUtils.isNotEmpty accepts it, so empty inputs
        // do not narrow the result. like() matches anywhere inside the column: a platform value of
        // "sh" becomes LIKE '%sh%' and matches any platform containing "sh".
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getPlatform())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getPlatform,ecsPlatformPushLogsPagination.getPlatform());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getSourceModule())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getSourceModule,ecsPlatformPushLogsPagination.getSourceModule());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getSourceId())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getSourceId,ecsPlatformPushLogsPagination.getSourceId());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getCode())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getCode,ecsPlatformPushLogsPagination.getCode());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getTitle())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getTitle,ecsPlatformPushLogsPagination.getTitle());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getRequestData())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getRequestData,ecsPlatformPushLogsPagination.getRequestData());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getRequestUrl())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getRequestUrl,ecsPlatformPushLogsPagination.getRequestUrl());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getResponseData())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getResponseData,ecsPlatformPushLogsPagination.getResponseData());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getResponseStatus())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getResponseStatus,ecsPlatformPushLogsPagination.getResponseStatus());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getStatus())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getStatus,ecsPlatformPushLogsPagination.getStatus());
        }
        if (AllIdList.size()>0){
            ecsPlatformPushLogsQueryWrapper.lambda().in(EcsPlatformPushLogsEntity::getId,AllIdList);
        }
        // With no sort field given, records come back in descending id order.
        if (StringUtils.isEmpty(ecsPlatformPushLogsPagination.getSidx())) {
            ecsPlatformPushLogsQueryWrapper.lambda().orderByDesc(EcsPlatformPushLogsEntity::getId);
        } else {
            try {
                String sidx = ecsPlatformPushLogsPagination.getSidx();
                EcsPlatformPushLogsEntity ecsPlatformPushLogsEntity = new EcsPlatformPushLogsEntity();
                // sidx must be the Java field name on the entity, not the database column. The
                // field is looked up by reflection and its TableField annotation supplies the
                // column name that goes into ORDER BY.
                Field declaredField = ecsPlatformPushLogsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                // The sort direction is compared case-insensitively, so "ASC" and "asc" both sort
                // ascending and any other value sorts descending.
                ecsPlatformPushLogsQueryWrapper = ("asc".equals(ecsPlatformPushLogsPagination.getSort().toLowerCase())) ? ecsPlatformPushLogsQueryWrapper.orderByAsc(value) : ecsPlatformPushLogsQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size()> 0)|| total == 0) {
            // MyBatis-Plus Page counts pages from 1: currentPage 3 with pageSize 20 skips 40 rows
            // and returns rows 41 to 60, and the page also carries the total number of matching
            // rows.
            Page<EcsPlatformPushLogsEntity> page = new Page<>(ecsPlatformPushLogsPagination.getCurrentPage(), ecsPlatformPushLogsPagination.getPageSize());
            IPage<EcsPlatformPushLogsEntity> userIPage = this.page(page, ecsPlatformPushLogsQueryWrapper);
            // The page's records and its total row count are passed to the pagination object's
            // setData, and whatever that returns is the method's result.
            return ecsPlatformPushLogsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsPlatformPushLogsEntity> list = new ArrayList<>();
            return ecsPlatformPushLogsPagination.setData(list, list.size());
        }
    }

    /**
     * Builds exactly the same filtered and ordered query as getList, so any change to the filters
     * or sorting has to be made in both methods to keep them in step.
     */
    @Override
    public List<EcsPlatformPushLogsEntity> getTypeList(EcsPlatformPushLogsPagination ecsPlatformPushLogsPagination,String dataType){
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsPlatformPushLogsNum = 0;
        QueryWrapper<EcsPlatformPushLogsEntity> ecsPlatformPushLogsQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getPlatform())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getPlatform,ecsPlatformPushLogsPagination.getPlatform());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getSourceModule())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getSourceModule,ecsPlatformPushLogsPagination.getSourceModule());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getSourceId())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getSourceId,ecsPlatformPushLogsPagination.getSourceId());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getCode())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getCode,ecsPlatformPushLogsPagination.getCode());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getTitle())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getTitle,ecsPlatformPushLogsPagination.getTitle());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getRequestData())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getRequestData,ecsPlatformPushLogsPagination.getRequestData());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getRequestUrl())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getRequestUrl,ecsPlatformPushLogsPagination.getRequestUrl());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getResponseData())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getResponseData,ecsPlatformPushLogsPagination.getResponseData());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getResponseStatus())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getResponseStatus,ecsPlatformPushLogsPagination.getResponseStatus());
        }
        if (StringUtils.isNotEmpty(ecsPlatformPushLogsPagination.getStatus())){
            ecsPlatformPushLogsNum++;
            ecsPlatformPushLogsQueryWrapper.lambda().like(EcsPlatformPushLogsEntity::getStatus,ecsPlatformPushLogsPagination.getStatus());
        }
        if (AllIdList.size()>0){
            ecsPlatformPushLogsQueryWrapper.lambda().in(EcsPlatformPushLogsEntity::getId,AllIdList);
        }
        if (StringUtils.isEmpty(ecsPlatformPushLogsPagination.getSidx())) {
            ecsPlatformPushLogsQueryWrapper.lambda().orderByDesc(EcsPlatformPushLogsEntity::getId);
        } else {
            try {
                String sidx = ecsPlatformPushLogsPagination.getSidx();
                EcsPlatformPushLogsEntity ecsPlatformPushLogsEntity = new EcsPlatformPushLogsEntity();
                Field declaredField = ecsPlatformPushLogsEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                ecsPlatformPushLogsQueryWrapper = ("asc".equals(ecsPlatformPushLogsPagination.getSort().toLowerCase())) ? ecsPlatformPushLogsQueryWrapper.orderByAsc(value) : ecsPlatformPushLogsQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // dataType "0" returns a paged result, any other value the full list
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size()> 0)|| total == 0) {
                Page<EcsPlatformPushLogsEntity> page = new Page<>(ecsPlatformPushLogsPagination.getCurrentPage(), ecsPlatformPushLogsPagination.getPageSize());
                IPage<EcsPlatformPushLogsEntity> userIPage = this.page(page, ecsPlatformPushLogsQueryWrapper);
                return ecsPlatformPushLogsPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsPlatformPushLogsEntity> list = new ArrayList<>();
                return ecsPlatformPushLogsPagination.setData(list, list.size());
            }
        } else {
            // This branch returns every matching row in the chosen order. currentPage and pageSize
            // are ignored and no total is passed to the pagination object.
            return this.list(ecsPlatformPushLogsQueryWrapper);
        }
    }

    /**
     * Returns null when no row has this id, and update relies on that null to skip missing
     * records. By MyBatis-Plus default, getOne throws if more than one row matches.
     */
    @Override
    public EcsPlatformPushLogsEntity getInfo(String id){
        QueryWrapper<EcsPlatformPushLogsEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsPlatformPushLogsEntity::getId,id);
        return this.getOne(queryWrapper);
    }

    /**
     * The form is converted into an entity through JSON, so only properties whose names match
     * entity fields are carried over.
     */
    @Override
    @DSTransactional
    public void create(EcsPlatformPushLogsCrForm ecsPlatformPushLogsCrForm){
        // A fresh id from RandomUtil.uuId always replaces any id that came in through the form, so
        // callers cannot choose the new record's key.
        String mainId = RandomUtil.uuId();
        EcsPlatformPushLogsEntity entity = JsonUtil.getJsonToBean(ecsPlatformPushLogsCrForm, EcsPlatformPushLogsEntity.class);
        entity.setId(mainId);

        // save inserts the new row. Any failure here rolls back the surrounding DSTransactional
        // transaction.
        this.save(entity);
    }

    /**
     * Updates the record with this id from the form's values. When no record has this id, the
     * method does nothing and raises no error.
     */
    @Override
    @DSTransactional
    public void update(String id, EcsPlatformPushLogsUpForm ecsPlatformPushLogsUpForm){
        userProvider.get();
        // The lookup comes first so that an id with no row causes no write at all.
        EcsPlatformPushLogsEntity entity = this.getInfo(id);
        if (entity != null) {
            EcsPlatformPushLogsEntity subentity = JsonUtil.getJsonToBean(ecsPlatformPushLogsUpForm, EcsPlatformPushLogsEntity.class);
            // The id argument is set on the converted entity, so it chooses the row that gets
            // written regardless of any id carried inside the form.
            subentity.setId(id);
            // Under the default MyBatis-Plus field strategy, updateById leaves out null
            // properties, so fields missing from the form keep their stored values rather than
            // being cleared.
            this.updateById(subentity);
        }
    }

    /**
     * Deletes by the id of the given entity. A null entity is ignored, and an id that matches no
     * row deletes nothing.
     */
    @Override
    @DSTransactional
    public void delete(EcsPlatformPushLogsEntity entity){
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
