/*
 * Serves account-mapping rows stored through MyBatis-Plus: filtered listing, lookup by id, and
 * create, update and delete, each write running in a @DSTransactional method. Both list methods
 * build a fresh QueryWrapper per call from the non-empty filters of the pagination object and add
 * an ordering. getList then pages the query and passes records and total back through setData,
 * while getTypeList can instead return every match. create looks up a record through the
 * mapping-records service to fill deptRecordName before saving, and update rewrites a row only
 * after getInfo finds it. No state is shared between calls beyond the injected services.
 */
package com.zenrelix.ecs.service.impl;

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
import com.zenrelix.ecs.entity.EcsPlatformAccountMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.mapper.EcsPlatformAccountMappingMapper;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingCrForm;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingPagination;
import com.zenrelix.ecs.model.ecsplatformaccountmapping.EcsPlatformAccountMappingUpForm;
import com.zenrelix.ecs.service.EcsPlatformAccountMappingService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会计科目(第三方平台关系)
 *
 */
@Service
public class EcsPlatformAccountMappingServiceImpl extends ServiceImpl<EcsPlatformAccountMappingMapper, EcsPlatformAccountMappingEntity> implements EcsPlatformAccountMappingService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Used only by create, to look up the record whose targetName becomes the new row's
     * deptRecordName.
     */
    @Autowired
    private EcsPlatformMappingRecordsService platformMappingRecordsService;
    @Override
    public List<EcsPlatformAccountMappingEntity> getList(EcsPlatformAccountMappingPagination ecsPlatformAccountMappingPagination){
        userProvider.get().getUserId();
        List<String> AllIdList =new ArrayList<>();
        int total =0;
        int ecsPlatformAccountMappingNum=0;
        // The wrapper starts with no conditions, and each filter below that is non-empty adds one
        // more condition joined by AND, so an empty pagination object matches every row.
        QueryWrapper<EcsPlatformAccountMappingEntity> ecsPlatformAccountMappingQueryWrapper=new QueryWrapper<>();
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getDeptRecordId())){
            ecsPlatformAccountMappingNum++;
            // Here deptRecordId must match exactly, while getTypeList matches it with like; the
            // two list methods can therefore return different rows for the same filter.
            ecsPlatformAccountMappingQueryWrapper.lambda().eq(EcsPlatformAccountMappingEntity::getDeptRecordId,ecsPlatformAccountMappingPagination.getDeptRecordId());
        }
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getAccountCode())){
            ecsPlatformAccountMappingNum++;
            // like wraps the value in wildcards on both sides, so an accountCode of "10" matches
            // both "1001" and "2100".
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getAccountCode,ecsPlatformAccountMappingPagination.getAccountCode());
        }
        //拼接条件
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getAccountName())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getAccountName,ecsPlatformAccountMappingPagination.getAccountName());
        }
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getNcAccountCode())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getNcAccountCode,ecsPlatformAccountMappingPagination.getNcAccountCode());
        }
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getNcAccountName())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getNcAccountName,ecsPlatformAccountMappingPagination.getNcAccountName());
        }
        if(AllIdList.size()>0){
            ecsPlatformAccountMappingQueryWrapper.lambda().in(EcsPlatformAccountMappingEntity::getId,AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsPlatformAccountMappingPagination.getSidx())) {
            // With no sidx given, rows come back in descending order of id. Ids are strings, so
            // this is string order.
            ecsPlatformAccountMappingQueryWrapper.lambda().orderByDesc(EcsPlatformAccountMappingEntity::getId);
        }else {
            //排序 (sidx为排序字段,sort排序方式asc和desc)
            try {
                String sidx=ecsPlatformAccountMappingPagination.getSidx();
                EcsPlatformAccountMappingEntity ecsPlatformAccountMappingEntity=new EcsPlatformAccountMappingEntity();
                // sidx must be the Java field name declared on the entity class, not the column
                // name. An unknown name throws NoSuchFieldException, which is caught below. In
                // that case the query gets no ordering at all, not even the default id order.
                Field declaredField = ecsPlatformAccountMappingEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                // The ORDER BY uses the column name from the field's @TableField annotation. A
                // field without that annotation gives a null annotation here, and the call throws
                // a NullPointerException that is not caught.
                String value = annotation.value();
                // getSort must be non-null whenever sidx is set. The comparison ignores case, so
                // "ASC" sorts ascending, and any other value, such as "up", sorts descending.
                ecsPlatformAccountMappingQueryWrapper=ecsPlatformAccountMappingPagination.getSort().toLowerCase().equals("asc")?ecsPlatformAccountMappingQueryWrapper.orderByAsc(value):ecsPlatformAccountMappingQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if (total>0 && AllIdList.size()>0 || total==0) {
            // The page number and page size come straight from the pagination object. For example,
            // page 2 with size 20 asks the database for rows 21 to 40 of the filtered, ordered
            // result.
            Page<EcsPlatformAccountMappingEntity> page=new Page<>(ecsPlatformAccountMappingPagination.getCurrentPage(), ecsPlatformAccountMappingPagination.getPageSize());
            IPage<EcsPlatformAccountMappingEntity> userIPage=this.page(page,ecsPlatformAccountMappingQueryWrapper);
            // The caller gets whatever setData returns after it has received this page's records
            // and the total count of all matching rows.
            return ecsPlatformAccountMappingPagination.setData(userIPage.getRecords(),userIPage.getTotal());
        }else{
            List<EcsPlatformAccountMappingEntity> list =new ArrayList<>();
            return ecsPlatformAccountMappingPagination.setData(list,list.size());
        }
    }

    /**
     * Builds the same filters and ordering as getList, except that deptRecordId is matched with
     * like. dataType then decides between a paged result and the full list.
     */
    @Override
    public List<EcsPlatformAccountMappingEntity> getTypeList(EcsPlatformAccountMappingPagination ecsPlatformAccountMappingPagination,String dataType){
        userProvider.get().getUserId();
        List<String> AllIdList =new ArrayList<>();
        int total =0;
        int ecsPlatformAccountMappingNum=0;
        QueryWrapper<EcsPlatformAccountMappingEntity> ecsPlatformAccountMappingQueryWrapper=new QueryWrapper<>();
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getDeptRecordId())){
            ecsPlatformAccountMappingNum++;
            // Partial match, so a deptRecordId filter of "A1" also matches "A10" and "BA1".
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getDeptRecordId,ecsPlatformAccountMappingPagination.getDeptRecordId());
        }
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getAccountCode())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getAccountCode,ecsPlatformAccountMappingPagination.getAccountCode());
        }
        //拼接条件
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getAccountName())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getAccountName,ecsPlatformAccountMappingPagination.getAccountName());
        }
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getNcAccountCode())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getNcAccountCode,ecsPlatformAccountMappingPagination.getNcAccountCode());
        }
        if(StringUtils.isNotEmpty(ecsPlatformAccountMappingPagination.getNcAccountName())){
            ecsPlatformAccountMappingNum++;
            ecsPlatformAccountMappingQueryWrapper.lambda().like(EcsPlatformAccountMappingEntity::getNcAccountName,ecsPlatformAccountMappingPagination.getNcAccountName());
        }
        if(AllIdList.size()>0){
            ecsPlatformAccountMappingQueryWrapper.lambda().in(EcsPlatformAccountMappingEntity::getId,AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsPlatformAccountMappingPagination.getSidx())) {
            ecsPlatformAccountMappingQueryWrapper.lambda().orderByDesc(EcsPlatformAccountMappingEntity::getId);
        }else {
            //排序 (sidx为排序字段,sort排序方式asc和desc)
            try {
                String sidx=ecsPlatformAccountMappingPagination.getSidx();
                EcsPlatformAccountMappingEntity ecsPlatformAccountMappingEntity=new EcsPlatformAccountMappingEntity();
                // The same rules for sidx apply as in getList: it must be a declared field name,
                // and an unknown one leaves the query unordered.
                Field declaredField = ecsPlatformAccountMappingEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                TableField annotation = declaredField.getAnnotation(TableField.class);
                String value = annotation.value();
                ecsPlatformAccountMappingQueryWrapper=ecsPlatformAccountMappingPagination.getSort().toLowerCase().equals("asc")?ecsPlatformAccountMappingQueryWrapper.orderByAsc(value):ecsPlatformAccountMappingQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // dataType为"0"时分页查询，否则返回全部
        if("0".equals(dataType)){
            if (total>0 && AllIdList.size()>0 || total==0) {
                Page<EcsPlatformAccountMappingEntity> page=new Page<>(ecsPlatformAccountMappingPagination.getCurrentPage(), ecsPlatformAccountMappingPagination.getPageSize());
                IPage<EcsPlatformAccountMappingEntity> userIPage=this.page(page,ecsPlatformAccountMappingQueryWrapper);
                return ecsPlatformAccountMappingPagination.setData(userIPage.getRecords(),userIPage.getTotal());
            }else{
                List<EcsPlatformAccountMappingEntity> list =new ArrayList<>();
                return ecsPlatformAccountMappingPagination.setData(list,list.size());
            }
        }else{
            // Any dataType other than "0", including null, returns every matching row with the
            // same filters and ordering. The pagination object's page settings are ignored, and
            // setData is not called on it.
            return this.list(ecsPlatformAccountMappingQueryWrapper);
        }
    }

    @Override
    public EcsPlatformAccountMappingEntity getInfo(String id) {
        QueryWrapper<EcsPlatformAccountMappingEntity> queryWrapper=new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsPlatformAccountMappingEntity::getId, id);
        // The condition is an exact match on id, so a missing id gives null rather than an
        // exception.
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public void create(EcsPlatformAccountMappingCrForm ecsPlatformAccountMappingCrForm) {
        // The new row always gets a freshly generated id, set after the form is converted, so any
        // id the form carries is overwritten.
        String mainId=RandomUtil.uuId();
        // The form's deptRecordId must name an existing mapping record. If it does not, info is
        // null and the next use of it throws before anything is saved.
        EcsPlatformMappingRecordsEntity info = platformMappingRecordsService.getInfo(ecsPlatformAccountMappingCrForm.getDeptRecordId());
        EcsPlatformAccountMappingEntity entity= JsonUtil.getJsonToBean(ecsPlatformAccountMappingCrForm, EcsPlatformAccountMappingEntity.class);
        // deptRecordName is copied from the record's targetName only at creation time. update does
        // not derive it again.
        entity.setDeptRecordName(info.getTargetName());
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, EcsPlatformAccountMappingUpForm ecsPlatformAccountMappingUpForm) {
        userProvider.get();
        EcsPlatformAccountMappingEntity entity=this.getInfo(id);
        // An id that matches no row makes update a silent no-op, with no exception and no insert.
        if(entity!=null){
            EcsPlatformAccountMappingEntity subentity= JsonUtil.getJsonToBean(ecsPlatformAccountMappingUpForm, EcsPlatformAccountMappingEntity.class);
            // The row written is chosen by the id argument, which replaces any id inside the form.
            subentity.setId(id);
            // The form is converted to an entity, and updateById then writes it to the row with
            // the given id. deptRecordName is not looked up again here, unlike in create.
            this.updateById(subentity);
        }
    }

    @Override
    @DSTransactional
    public void delete(EcsPlatformAccountMappingEntity entity){
        // A null entity is ignored. Otherwise only its id is used, so the other fields of the
        // passed entity do not affect which row is removed.
        if (entity!=null){
            this.removeById(entity.getId());
        }
    }


}
