/*
 * Provides listing, lookup, create, update and delete for budget organize account records on top
 * of MyBatis-Plus's ServiceImpl. The two listing methods, getList and getTypeList, build a
 * QueryWrapper from the non-empty fields of a pagination object and add a sort order. getList
 * always pages the query and writes the rows and total back into the pagination object.
 * getTypeList does the same only when dataType is "0" and otherwise returns every matching row.
 * update uses getInfo as an existence check before writing by id.
 */
package com.zenrelix.ecs.service.impl;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountRecordEntity;
import com.zenrelix.ecs.mapper.EcsBudgetOrganizeAccountRecordMapper;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordPagination;
import com.zenrelix.ecs.model.ecsbudgetorganizeaccountrecord.EcsBudgetOrganizeAccountRecordUpForm;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountRecordService;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean; the inherited ServiceImpl supplies page, list, getOne, save,
 * updateById and removeById, which every method below relies on for database access.
 */
@Service
public class EcsBudgetOrganizeAccountRecordServiceImpl extends ServiceImpl<EcsBudgetOrganizeAccountRecordMapper, EcsBudgetOrganizeAccountRecordEntity> implements EcsBudgetOrganizeAccountRecordService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;

    @Override
    public List<EcsBudgetOrganizeAccountRecordEntity> getList(@NotNull EcsBudgetOrganizeAccountRecordPagination ecsBudgetOrganizeAccountRecordPagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsBudgetOrganizeAccountRecordNum=0;
        QueryWrapper<EcsBudgetOrganizeAccountRecordEntity> ecsBudgetOrganizeAccountRecordQueryWrapper = new QueryWrapper<>();
        // Each filter is added only when its pagination field is non-empty, so an all-empty
        // pagination object applies no filter here. Conditions added through lambda() are joined
        // with AND.
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getOrgAccountId())) {
            ecsBudgetOrganizeAccountRecordNum++;
            // The account id uses exact equality here, while getTypeList matches the same field
            // with like.
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().eq(EcsBudgetOrganizeAccountRecordEntity::getOrgAccountId, ecsBudgetOrganizeAccountRecordPagination.getOrgAccountId());
        }
        // MyBatis-Plus like wraps the value in wildcards, so budget amounts match as substrings:
        // "50" also matches "150" and "500".
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getBeforeBudget())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getBeforeBudget, ecsBudgetOrganizeAccountRecordPagination.getBeforeBudget());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getAfterBudget())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getAfterBudget, ecsBudgetOrganizeAccountRecordPagination.getAfterBudget());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getOperateCost())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getOperateCost, ecsBudgetOrganizeAccountRecordPagination.getOperateCost());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getOperateType())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().eq(EcsBudgetOrganizeAccountRecordEntity::getOperateType, ecsBudgetOrganizeAccountRecordPagination.getOperateType());
        }
        //未指定操作类型时，按类型分组筛选操作类型
        if (StringUtils.isEmpty(ecsBudgetOrganizeAccountRecordPagination.getOperateType()) && ecsBudgetOrganizeAccountRecordPagination.getType().equals("1")) {
            // Runs only when no explicit operate type was given. A type of "1" limits operateType
            // to 10 or 11, "2" limits it to 20, 21, 22 or 29, and any other type adds no
            // operate-type condition. Whenever operateType is empty, type must be non-null,
            // because equals is called on it.
            ecsBudgetOrganizeAccountRecordNum++;
            String str = "10,11";
            List<String> list = Arrays.asList(str.split(","));
            // The split strings become an IN condition, so type "1" yields operate_type IN
            // ('10','11').
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().in(EcsBudgetOrganizeAccountRecordEntity::getOperateType, list);
        } else if (StringUtils.isEmpty(ecsBudgetOrganizeAccountRecordPagination.getOperateType()) && ecsBudgetOrganizeAccountRecordPagination.getType().equals("2")) {
            ecsBudgetOrganizeAccountRecordNum++;
            String str = "20,21,22,29";
            List<String> list = Arrays.asList(str.split(","));
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().in(EcsBudgetOrganizeAccountRecordEntity::getOperateType, list);
        }
        // Record number filtering exists only in getList; getTypeList ignores this field.
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getRecordNumber())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getRecordNumber, ecsBudgetOrganizeAccountRecordPagination.getRecordNumber());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getDescription())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getDescription, ecsBudgetOrganizeAccountRecordPagination.getDescription());
        }

        if (AllIdList.size() > 0) {
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().in(EcsBudgetOrganizeAccountRecordEntity::getId, AllIdList);
        }
        if (StringUtils.isEmpty(ecsBudgetOrganizeAccountRecordPagination.getSidx())) {
            // With no sidx, results come back ordered by id, highest first.
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().orderByDesc(EcsBudgetOrganizeAccountRecordEntity::getId);
        } else {
            try {
                String sidx = ecsBudgetOrganizeAccountRecordPagination.getSidx();
                EcsBudgetOrganizeAccountRecordEntity employee = new EcsBudgetOrganizeAccountRecordEntity();
                // getDeclaredField sees only fields declared on the entity class itself, not
                // inherited ones. An unknown name throws NoSuchFieldException, which the catch
                // below prints. No ORDER BY is added in that case, because the default id ordering
                // sits in the other branch.
                Field name = employee.getClass().getDeclaredField(sidx);
                name.setAccessible(true);
                // The chosen field must carry @TableField. Its value, the column name, goes into
                // ORDER BY as a raw string rather than the Java property name. A field without the
                // annotation makes annotation null here, and the NullPointerException that follows
                // is not caught.
                TableField annotation = name.getAnnotation(TableField.class);
                String value1 = annotation.value();
                // sort is lowercased and compared with "asc", so "ASC" and "Asc" sort ascending
                // and every other value sorts descending. sort must be non-null whenever sidx is
                // set. orderByAsc and orderByDesc return the same wrapper, so the reassignment
                // keeps all earlier conditions.
                ecsBudgetOrganizeAccountRecordQueryWrapper = "asc".equals(ecsBudgetOrganizeAccountRecordPagination.getSort().toLowerCase()) ? ecsBudgetOrganizeAccountRecordQueryWrapper
                        .orderByAsc(value1) :
                        ecsBudgetOrganizeAccountRecordQueryWrapper
                                .orderByDesc(value1);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // currentPage and pageSize from the request become the MyBatis-Plus Page. page() then
            // runs a count query plus a limited select, so getTotal is the full match count, not
            // the size of this page.
            Page<EcsBudgetOrganizeAccountRecordEntity> page = new Page<>(ecsBudgetOrganizeAccountRecordPagination.getCurrentPage(), ecsBudgetOrganizeAccountRecordPagination.getPageSize());
            IPage<EcsBudgetOrganizeAccountRecordEntity> userIPage = this.page(page, ecsBudgetOrganizeAccountRecordQueryWrapper);
            // Records and total are stored in the pagination object, and setData's return value is
            // what the caller receives.
            return ecsBudgetOrganizeAccountRecordPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsBudgetOrganizeAccountRecordEntity> list = new ArrayList<>();
            return ecsBudgetOrganizeAccountRecordPagination.setData(list, list.size());
        }
    }

    /**
     * Builds the same kind of query as getList, with three differences. There is no record number
     * filter and no type-group filter, and both orgAccountId and operateType are matched with like
     * instead of eq.
     */
    @Override
    public List<EcsBudgetOrganizeAccountRecordEntity> getTypeList(EcsBudgetOrganizeAccountRecordPagination ecsBudgetOrganizeAccountRecordPagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsBudgetOrganizeAccountRecordNum=0;
        QueryWrapper<EcsBudgetOrganizeAccountRecordEntity> ecsBudgetOrganizeAccountRecordQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getOrgAccountId())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getOrgAccountId, ecsBudgetOrganizeAccountRecordPagination.getOrgAccountId());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getBeforeBudget())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getBeforeBudget, ecsBudgetOrganizeAccountRecordPagination.getBeforeBudget());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getAfterBudget())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getAfterBudget, ecsBudgetOrganizeAccountRecordPagination.getAfterBudget());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getOperateCost())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getOperateCost, ecsBudgetOrganizeAccountRecordPagination.getOperateCost());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getOperateType())) {
            ecsBudgetOrganizeAccountRecordNum++;
            // Because like is used here, an operateType of "1" also matches 10, 11 and 21.
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getOperateType, ecsBudgetOrganizeAccountRecordPagination.getOperateType());
        }
        if (StringUtils.isNotEmpty(ecsBudgetOrganizeAccountRecordPagination.getDescription())) {
            ecsBudgetOrganizeAccountRecordNum++;
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().like(EcsBudgetOrganizeAccountRecordEntity::getDescription, ecsBudgetOrganizeAccountRecordPagination.getDescription());
        }

        if (AllIdList.size() > 0) {
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().in(EcsBudgetOrganizeAccountRecordEntity::getId, AllIdList);
        }
        if (StringUtils.isEmpty(ecsBudgetOrganizeAccountRecordPagination.getSidx())) {
            ecsBudgetOrganizeAccountRecordQueryWrapper.lambda().orderByDesc(EcsBudgetOrganizeAccountRecordEntity::getId);
        } else {
            try {
                String sidx = ecsBudgetOrganizeAccountRecordPagination.getSidx();
                EcsBudgetOrganizeAccountRecordEntity employee = new EcsBudgetOrganizeAccountRecordEntity();
                Field name = employee.getClass().getDeclaredField(sidx);
                name.setAccessible(true);
                TableField annotation = name.getAnnotation(TableField.class);
                String value1 = annotation.value();
                ecsBudgetOrganizeAccountRecordQueryWrapper = "asc".equals(ecsBudgetOrganizeAccountRecordPagination.getSort().toLowerCase()) ? ecsBudgetOrganizeAccountRecordQueryWrapper
                        .orderByAsc(value1) :
                        ecsBudgetOrganizeAccountRecordQueryWrapper
                                .orderByDesc(value1);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // Only the exact string "0" selects paging. Any other dataType, including null, falls to
        // the unpaged branch.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsBudgetOrganizeAccountRecordEntity> page = new Page<>(ecsBudgetOrganizeAccountRecordPagination.getCurrentPage(), ecsBudgetOrganizeAccountRecordPagination.getPageSize());
                IPage<EcsBudgetOrganizeAccountRecordEntity> userIPage = this.page(page, ecsBudgetOrganizeAccountRecordQueryWrapper);
                return ecsBudgetOrganizeAccountRecordPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsBudgetOrganizeAccountRecordEntity> list = new ArrayList<>();
                return ecsBudgetOrganizeAccountRecordPagination.setData(list, list.size());
            }
        } else {
            // Returns every matching row in one query. The pagination object's data and total are
            // left untouched, and currentPage and pageSize are ignored.
            return this.list(ecsBudgetOrganizeAccountRecordQueryWrapper);
        }
    }

    @Override
    public EcsBudgetOrganizeAccountRecordEntity getInfo(String id) {
        QueryWrapper<EcsBudgetOrganizeAccountRecordEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetOrganizeAccountRecordEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(EcsBudgetOrganizeAccountRecordCrForm ecsBudgetOrganizeAccountRecordCrForm) {
        String mainId = RandomUtil.uuId();
        EcsBudgetOrganizeAccountRecordEntity entity = JsonUtil.getJsonToBean(ecsBudgetOrganizeAccountRecordCrForm, EcsBudgetOrganizeAccountRecordEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    public void update(String id, EcsBudgetOrganizeAccountRecordUpForm ecsBudgetOrganizeAccountRecordUpForm) {
        userProvider.get();
        // An id with no existing row makes update a silent no-op: nothing is written and no error
        // is raised.
        EcsBudgetOrganizeAccountRecordEntity entity = getInfo(id);
        if (entity != null) {
            // The row written is chosen by the id argument; any id inside the form is replaced.
            // Under MyBatis-Plus's default field strategy, null form fields leave their columns
            // unchanged.
            EcsBudgetOrganizeAccountRecordEntity subentity = JsonUtil.getJsonToBean(ecsBudgetOrganizeAccountRecordUpForm, EcsBudgetOrganizeAccountRecordEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    @Override
    public void delete(EcsBudgetOrganizeAccountRecordEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }
}
