/*
 * Serves company receiving-account records. getList and getTypeList build one query from the
 * pagination object's filters and sort field, then either page it or, for getTypeList with a
 * non-"0" type, list every match. getInfo, create, update and delete work on single rows by id,
 * and update calls getInfo first so that only existing rows are written. getPayAccountList lists
 * accounts by exact company id. A new query wrapper is built on each call, so no query state is
 * shared between calls.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsCompanyAccountEntity;
import com.zenrelix.ecs.mapper.EcsCompanyAccountMapper;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountCrForm;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountPagination;
import com.zenrelix.ecs.model.ecscompanyaccount.EcsCompanyAccountUpForm;
import com.zenrelix.ecs.service.EcsCompanyAccountService;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 * 公司收款账户表数据服务实现类
 */

@Service
public class EcsCompanyAccountServiceImpl extends ServiceImpl<EcsCompanyAccountMapper, EcsCompanyAccountEntity> implements EcsCompanyAccountService {

    @Autowired
    private UserProvider userProvider;

    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Returns one page of accounts matching whichever filters are non-empty; with no filter set,
     * every account is paged, ordered by id descending unless a sort field is given.
     */
    @Override
    public List<EcsCompanyAccountEntity> getList(EcsCompanyAccountPagination ecsCompanyAccountPagination){
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsCompanyAccountNum = 0;
        QueryWrapper<EcsCompanyAccountEntity> ecsCompanyAccountQueryWrapper = new QueryWrapper<>();
        // Text filters use LIKE, so a companyId of "12" matches any company id containing 12;
        // enabledMark below uses exact equality instead.
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getCompanyId())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getCompanyId, ecsCompanyAccountPagination.getCompanyId());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getAccount())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getAccount, ecsCompanyAccountPagination.getAccount());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getOpenBank())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getOpenBank, ecsCompanyAccountPagination.getOpenBank());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getEnabledMark())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().eq(EcsCompanyAccountEntity::getEnabledMark, ecsCompanyAccountPagination.getEnabledMark());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getDescription())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getDescription, ecsCompanyAccountPagination.getDescription());
        }
        if(AllIdList.size() > 0){
            ecsCompanyAccountQueryWrapper.lambda().in(EcsCompanyAccountEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsCompanyAccountPagination.getSidx())){
            // Without a sort field the order falls back to id descending, which gives a fixed
            // order so pages do not overlap between requests.
            ecsCompanyAccountQueryWrapper.lambda().orderByDesc(EcsCompanyAccountEntity::getId);
        }else{
            try {
                String sidx = ecsCompanyAccountPagination.getSidx();
                EcsCompanyAccountEntity ecsCompanyAccountEntity = new EcsCompanyAccountEntity();
                // sidx must be the Java field name on the entity, not the column name; the column
                // comes from that field's @TableField value. For example, sidx "account" with sort
                // "ASC" is lowercased to "asc" and orders ascending by that column, while any
                // other sort value orders descending.
                Field field = ecsCompanyAccountEntity.getClass().getDeclaredField(sidx);
                field.setAccessible(true);
                TableField annotation = field.getAnnotation(TableField.class);
                String column = annotation.value();
                ecsCompanyAccountQueryWrapper = "asc".equals(ecsCompanyAccountPagination.getSort().toLowerCase()) ? ecsCompanyAccountQueryWrapper.orderByAsc(column) : ecsCompanyAccountQueryWrapper.orderByDesc(column);
            }catch (NoSuchFieldException ex){
                // An unknown sidx only prints the stack trace; the query then runs with no ORDER
                // BY at all.
                ex.printStackTrace();
            }
        }
        if((total>0&&AllIdList.size()>0)||total==0){
            // Page number and size come from the pagination object; MyBatis-Plus runs the count
            // and the limited select, and the records plus total are handed to setData, whose list
            // is returned.
            Page<EcsCompanyAccountEntity> page=new Page<>(ecsCompanyAccountPagination.getCurrentPage(), ecsCompanyAccountPagination.getPageSize());
            IPage<EcsCompanyAccountEntity> userIPage=this.page(page,ecsCompanyAccountQueryWrapper);
            return ecsCompanyAccountPagination.setData(userIPage.getRecords(),userIPage.getTotal());
        }else{
            List<EcsCompanyAccountEntity> list = new ArrayList<>();
            return ecsCompanyAccountPagination.setData(list,list.size());
        }
    }

    /**
     * Filters and sorts exactly as getList does; only dataType decides whether the result is
     * paged.
     */
    @Override
    public  List<EcsCompanyAccountEntity> getTypeList(EcsCompanyAccountPagination ecsCompanyAccountPagination,String dataType){
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsCompanyAccountNum = 0;
        QueryWrapper<EcsCompanyAccountEntity> ecsCompanyAccountQueryWrapper = new QueryWrapper<>();
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getCompanyId())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getCompanyId, ecsCompanyAccountPagination.getCompanyId());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getAccount())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getAccount, ecsCompanyAccountPagination.getAccount());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getOpenBank())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getOpenBank, ecsCompanyAccountPagination.getOpenBank());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getEnabledMark())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().eq(EcsCompanyAccountEntity::getEnabledMark, ecsCompanyAccountPagination.getEnabledMark());
        }
        if(StringUtils.isNotEmpty(ecsCompanyAccountPagination.getDescription())){
            ecsCompanyAccountNum++;
            ecsCompanyAccountQueryWrapper.lambda().like(EcsCompanyAccountEntity::getDescription, ecsCompanyAccountPagination.getDescription());
        }
        if(AllIdList.size() > 0){
            ecsCompanyAccountQueryWrapper.lambda().in(EcsCompanyAccountEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsCompanyAccountPagination.getSidx())){
            ecsCompanyAccountQueryWrapper.lambda().orderByDesc(EcsCompanyAccountEntity::getId);
        }else{
            try {
                String sidx = ecsCompanyAccountPagination.getSidx();
                EcsCompanyAccountEntity ecsCompanyAccountEntity = new EcsCompanyAccountEntity();
                Field field = ecsCompanyAccountEntity.getClass().getDeclaredField(sidx);
                field.setAccessible(true);
                TableField annotation = field.getAnnotation(TableField.class);
                String column = annotation.value();
                ecsCompanyAccountQueryWrapper = "asc".equals(ecsCompanyAccountPagination.getSort().toLowerCase()) ? ecsCompanyAccountQueryWrapper.orderByAsc(column) : ecsCompanyAccountQueryWrapper.orderByDesc(column);
            }catch (NoSuchFieldException ex){
                ex.printStackTrace();
            }
        }
        // Only the exact string "0" pages the result; any other value, including null, returns
        // every matching row unpaged.
        if("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsCompanyAccountEntity> page = new Page<>(ecsCompanyAccountPagination.getCurrentPage(), ecsCompanyAccountPagination.getPageSize());
                IPage<EcsCompanyAccountEntity> userIPage = this.page(page, ecsCompanyAccountQueryWrapper);
                return ecsCompanyAccountPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsCompanyAccountEntity> list = new ArrayList<>();
                return ecsCompanyAccountPagination.setData(list, list.size());
            }
        }else{
            // Ignores currentPage and pageSize and does not call setData, so the pagination
            // object's total is left as it was.
            List<EcsCompanyAccountEntity> ecsCompanyAccountList = this.list(ecsCompanyAccountQueryWrapper);
            return ecsCompanyAccountList;
        }

    }

    /**
     * Looks up one row by primary key and returns null when none matches.
     */
    @Override
    public EcsCompanyAccountEntity getInfo(String id){
        QueryWrapper<EcsCompanyAccountEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsCompanyAccountEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public void create(EcsCompanyAccountCrForm ecsCompanyAccountCrForm){
        // A fresh random id is assigned on every call, replacing any id the form carried.
        String mainId = RandomUtil.uuId();
        // The create form is converted into an entity through JsonUtil before the insert.
        EcsCompanyAccountEntity entity = JsonUtil.getJsonToBean(ecsCompanyAccountCrForm, EcsCompanyAccountEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, EcsCompanyAccountUpForm ecsCompanyAccountUpForm){
        userProvider.get();
        // Checks existence first: an unknown id leaves the table unchanged and raises nothing.
        EcsCompanyAccountEntity entity = getInfo(id);
        if(entity != null){
            // A new entity is built from the form rather than merged into the loaded one, and the
            // path id overrides any id in the form.
            EcsCompanyAccountEntity subentity = JsonUtil.getJsonToBean(ecsCompanyAccountUpForm, EcsCompanyAccountEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    /**
     * 根据公司获取支付账户列表
     * @param ecsCompanyAccountPagination 请求参数
     * @return
     */
    @Override
    public List<EcsCompanyAccountEntity> getPayAccountList(EcsCompanyAccountPagination ecsCompanyAccountPagination) {
        // Matches companyId exactly, unlike getList's LIKE; a blank or null companyId drops the
        // condition, so every account of every company is returned.
        List<EcsCompanyAccountEntity> list = this.list(Wrappers.<EcsCompanyAccountEntity>lambdaQuery().eq(StrUtil.isNotBlank(ecsCompanyAccountPagination.getCompanyId()), EcsCompanyAccountEntity::getCompanyId, ecsCompanyAccountPagination.getCompanyId()));
        return list;
    }

    @Override
    @DSTransactional
    public void delete(EcsCompanyAccountEntity entity){
        // A null entity is ignored; otherwise the row is removed by its id alone.
        if(entity!= null){
            this.removeById(entity.getId());
        }
    }

}
