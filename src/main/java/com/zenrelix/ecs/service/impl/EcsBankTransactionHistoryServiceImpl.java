/*
 * Serves listing, lookup, creation, change, import and removal of bank transaction history rows on
 * top of MyBatis-Plus ServiceImpl. getList and getTypeList build a QueryWrapper from the
 * pagination filters and add an ordering. They then either fetch one page through this.page or, in
 * getTypeList, load every match through this.list. create, update and delete each act on a single
 * row under @DSTransactional, and update first loads the row through getInfo. saveBatch turns
 * imported ResRow records for one company into entities and inserts them with a single batch call.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollectionUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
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
import com.zenrelix.ecs.docking.entity.sk.history.ResRow;
import com.zenrelix.ecs.entity.EcsBankTransactionHistoryEntity;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.mapper.EcsBankTransactionHistoryMapper;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryCrForm;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryPagination;
import com.zenrelix.ecs.model.ecsbanktransactionhistory.EcsBankTransactionHistoryUpForm;
import com.zenrelix.ecs.service.EcsBankTransactionHistoryService;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsBankTransactionHistoryServiceImpl extends ServiceImpl<EcsBankTransactionHistoryMapper, EcsBankTransactionHistoryEntity> implements EcsBankTransactionHistoryService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Used only by saveBatch, to read the company whose rows are being imported.
     */
    @Autowired
    private EcsCompanyService companyService;

    @Override
    public List<EcsBankTransactionHistoryEntity> getList(EcsBankTransactionHistoryPagination ecsBankTransactionHistoryPagination) {
        //获取当前登录人信息
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsBankTransactionHistoryNum = 0;
        // Filters are added only for pagination fields that are not empty. The like conditions
        // match substrings, so an accountNo of "1234" matches any account number containing 1234,
        // while tranType must match exactly.
        QueryWrapper<EcsBankTransactionHistoryEntity> ecsBankTransactionHistoryQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getCompanyId())){
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().like(EcsBankTransactionHistoryEntity::getCompanyId, ecsBankTransactionHistoryPagination.getCompanyId());
        }
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getAccountNo())) {
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().like(EcsBankTransactionHistoryEntity::getAccountNo, ecsBankTransactionHistoryPagination.getAccountNo());
        }
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getTranType())) {
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().eq(EcsBankTransactionHistoryEntity::getTranType, ecsBankTransactionHistoryPagination.getTranType());
        }
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getOppAccountNo())) {
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().like(EcsBankTransactionHistoryEntity::getOppAccountNo, ecsBankTransactionHistoryPagination.getOppAccountNo());
        }
        if(AllIdList.size()>0){
            ecsBankTransactionHistoryQueryWrapper.lambda().in(EcsBankTransactionHistoryEntity::getId,AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsBankTransactionHistoryPagination.getSidx())){
            // With no sidx given, rows are ordered by id descending.
            ecsBankTransactionHistoryQueryWrapper.lambda().orderByDesc(EcsBankTransactionHistoryEntity::getId);
        }else {
            // sidx names an entity field rather than a column, so reflection reads that field's
            // @TableField value to get the column to order by. A sort of "asc" in any letter case
            // gives ascending order, and any other value gives descending. An unknown field name
            // throws NoSuchFieldException, which is printed and leaves the query with no ordering
            // at all.
            try {
                String sidx=ecsBankTransactionHistoryPagination.getSidx();
                EcsBankTransactionHistoryEntity ecsBankTransactionHistoryEntity = new EcsBankTransactionHistoryEntity();
                Field declaredField = ecsBankTransactionHistoryEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsBankTransactionHistoryQueryWrapper = "asc".equals(ecsBankTransactionHistoryPagination.getSort().toLowerCase())?
                    ecsBankTransactionHistoryQueryWrapper.orderByAsc(value):ecsBankTransactionHistoryQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // MyBatis-Plus pages are 1-based, so currentPage 2 with pageSize 20 asks for rows 21
            // to 40 of the filtered, ordered result.
            Page<EcsBankTransactionHistoryEntity> page = new Page<>(ecsBankTransactionHistoryPagination.getCurrentPage(), ecsBankTransactionHistoryPagination.getPageSize());
            IPage<EcsBankTransactionHistoryEntity> userIPage = this.page(page, ecsBankTransactionHistoryQueryWrapper);
            // setData receives both this page's records and the count of all matching rows, and
            // its return value is what the caller gets back.
            return ecsBankTransactionHistoryPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsBankTransactionHistoryEntity> list = new ArrayList<>();
            return ecsBankTransactionHistoryPagination.setData(list, list.size());
        }
    }

    /**
     * Builds the same filters and sorting as getList, except that tranType is never filtered on;
     * dataType chooses between a paged result and the full list.
     */
    @Override
    public List<EcsBankTransactionHistoryEntity> getTypeList(EcsBankTransactionHistoryPagination ecsBankTransactionHistoryPagination, String dataType) {
        //获取当前登录人信息
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsBankTransactionHistoryNum = 0;
        QueryWrapper<EcsBankTransactionHistoryEntity> ecsBankTransactionHistoryQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getCompanyId())) {
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().like(EcsBankTransactionHistoryEntity::getCompanyId, ecsBankTransactionHistoryPagination.getCompanyId());
        }
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getAccountNo())) {
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().like(EcsBankTransactionHistoryEntity::getAccountNo, ecsBankTransactionHistoryPagination.getAccountNo());
        }
        if (StringUtils.isNotEmpty(ecsBankTransactionHistoryPagination.getOppAccountNo())) {
            ecsBankTransactionHistoryNum++;
            ecsBankTransactionHistoryQueryWrapper.lambda().like(EcsBankTransactionHistoryEntity::getOppAccountNo, ecsBankTransactionHistoryPagination.getOppAccountNo());
        }
        if(AllIdList.size()>0){
            ecsBankTransactionHistoryQueryWrapper.lambda().in(EcsBankTransactionHistoryEntity::getId,AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsBankTransactionHistoryPagination.getSidx())){
            ecsBankTransactionHistoryQueryWrapper.lambda().orderByDesc(EcsBankTransactionHistoryEntity::getId);
        }else {
            try {
                String sidx=ecsBankTransactionHistoryPagination.getSidx();
                EcsBankTransactionHistoryEntity ecsBankTransactionHistoryEntity = new EcsBankTransactionHistoryEntity();
                Field declaredField = ecsBankTransactionHistoryEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsBankTransactionHistoryQueryWrapper = "asc".equals(ecsBankTransactionHistoryPagination.getSort().toLowerCase())?
                    ecsBankTransactionHistoryQueryWrapper.orderByAsc(value):ecsBankTransactionHistoryQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Only a dataType of exactly "0" gives one page as in getList. Any other value, null
        // included, skips paging and returns every matching row, so the result size is bounded
        // only by the filters.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsBankTransactionHistoryEntity> page = new Page<>(ecsBankTransactionHistoryPagination.getCurrentPage(), ecsBankTransactionHistoryPagination.getPageSize());
                IPage<EcsBankTransactionHistoryEntity> userIPage = this.page(page, ecsBankTransactionHistoryQueryWrapper);
                return ecsBankTransactionHistoryPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsBankTransactionHistoryEntity> list = new ArrayList<>();
                return ecsBankTransactionHistoryPagination.setData(list, list.size());
            }
        }
        return this.list(ecsBankTransactionHistoryQueryWrapper);
    }

    /**
     * Looks up a single row by exact id, and getOne yields null when nothing matches, which update
     * relies on to skip unknown ids.
     */
    @Override
    public EcsBankTransactionHistoryEntity getInfo(String id){
        QueryWrapper<EcsBankTransactionHistoryEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBankTransactionHistoryEntity::getId, id);
        return this.getOne(queryWrapper);
    }


    @Override
    @DSTransactional
    public void create(EcsBankTransactionHistoryCrForm ecsBankTransactionHistoryCrForm) {
        String mainId = RandomUtil.uuId();
        EcsBankTransactionHistoryEntity entity = JsonUtil.getJsonToBean(ecsBankTransactionHistoryCrForm, EcsBankTransactionHistoryEntity.class);
        // The id is set after conversion, so any id carried in the form is replaced by the freshly
        // generated one.
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, EcsBankTransactionHistoryUpForm ecsBankTransactionHistoryUpForm) {
        userProvider.get();
        // When no row has this id the method does nothing and reports nothing, so callers cannot
        // tell an update from a miss.
        EcsBankTransactionHistoryEntity entity = getInfo(id);
        if (entity != null) {
            EcsBankTransactionHistoryEntity subentity = JsonUtil.getJsonToBean(ecsBankTransactionHistoryUpForm, EcsBankTransactionHistoryEntity.class);
            // Forcing the path id onto the converted entity makes updateById target the row
            // checked above, whatever id the form holds.
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    /**
     * 导入
     * @param companyId
     */
    @Override
    public void saveBatch(String companyId, List<ResRow> resRows) {
        // The company is read once before the loop, and its getCompanyId value becomes the
        // organization of every imported row, while the companyId argument fills companyId.
        EcsCompanyEntity companyEntity = companyService.getById(companyId);
        if (CollectionUtil.isNotEmpty(resRows)){
            ArrayList<EcsBankTransactionHistoryEntity> historyEntitieList = new ArrayList<>();
            for (ResRow resRow : resRows) {
                EcsBankTransactionHistoryEntity historyEntity = new EcsBankTransactionHistoryEntity();
                historyEntity.setCompanyId(companyId);
                historyEntity.setOrganization(companyEntity.getCompanyId());
                // copyProperties runs after the two setters above, so a same-named property on
                // ResRow would overwrite companyId or organization. Every other property that
                // ResRow and the entity share is copied over.
                BeanUtils.copyProperties(resRow, historyEntity);
                historyEntitieList.add(historyEntity);
            }
            // This one-argument call resolves to the inherited ServiceImpl saveBatch(Collection),
            // not to this method, so it inserts the whole list in one batch. An empty or null
            // resRows list inserts nothing.
            this.saveBatch(historyEntitieList);
        }
    }

    @Override
    @DSTransactional
    public void delete(EcsBankTransactionHistoryEntity entity) {
        // A null entity is ignored, and otherwise only its id is used to remove the row.
        if(entity != null) {
            this.removeById(entity.getId());
        }
    }
}
