/*
 * Serves tax loan interest rows through a list query, lookups and writes by id, and a form update
 * that also replaces the row's child records. getList and getTypeList build one MyBatis-Plus
 * QueryWrapper in the same order. For non-administrators a data-permission condition replaces the
 * empty wrapper, then LIKE filters and ordering are added, and the result is paged or listed. Both
 * list methods read the request header and the current user from request-scoped helpers.
 * updateFrom writes the child rows through the records service before it updates the main row.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestEntity;
import com.zenrelix.ecs.entity.EcsTaxLoanInterestRecordsEntity;
import com.zenrelix.ecs.mapper.EcsTaxLoanInterestMapper;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestPagination;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestRecordsModel;
import com.zenrelix.ecs.model.ecstaxloaninterest.EcsTaxLoanInterestUpForm;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsTaxLoanInterestRecordsService;
import com.zenrelix.ecs.service.EcsTaxLoanInterestService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EcsTaxLoanInterestServiceImpl extends ServiceImpl<EcsTaxLoanInterestMapper, EcsTaxLoanInterestEntity> implements EcsTaxLoanInterestService {

    /**
     * Supplies the current user: the list queries read its administrator flag, and updateFrom
     * reads its user id and organize id.
     */
    @Autowired
    private UserProvider userProvider;
    /**
     * Turns a wrapper, a menu id and a table name into the data-permission condition applied to
     * non-administrators.
     */
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Owns the child record rows that updateFrom deletes and re-inserts.
     */
    @Autowired
    private EcsTaxLoanInterestRecordsService ecsTaxLoanInterestRecordsService;
    /**
     * Resolves dictionary names for the tax type codes on child records.
     */
    @Autowired
    private BaseDataUtil baseDataUtil;
    /**
     * Looked up by updateFrom to copy the reimbursing company's name onto the row.
     */
    @Autowired
    private EcsCompanyService ecsCompanyService;

    /**
     * Returns one page of matching rows. The page rows and the total count are stored on the
     * pagination object through setData, and its result is returned.
     */
    @Override
    public List<EcsTaxLoanInterestEntity> getList(EcsTaxLoanInterestPagination ecsTaxLoanInterestPagination) {
        String userId = this.userProvider.get().getUserId();
        List<String> AllIdList=new ArrayList<>();
        int total=0;
        int ecsTaxLoanInterestNum=0;
        QueryWrapper<EcsTaxLoanInterestEntity> ecsTaxLoanInterestQueryWrapper=new QueryWrapper<>();
        int ecsTaxLoanInterestRecordsNum=0;
        QueryWrapper<EcsTaxLoanInterestRecordsEntity> ecsTaxLoanInterestRecordsQueryWrapper=new QueryWrapper<>();


        // The PC branch is taken only when the jsbos-origin header is exactly "pc"; a missing
        // header or any other value takes the app branch. Both branches make the same call, so
        // every non-administrator gets the permission condition and administrators skip it.
        String jsbosOrigin = ServletUtils.getHeader("jsbos-origin");
        Boolean pcPermission= true;
        Boolean appPermission= true;
        Boolean isPc="pc".equals(jsbosOrigin)?true:false;
        if (isPc && pcPermission && !userProvider.get().getIsAdministrator()) {
            // The returned condition replaces the wrapper, so the filters below narrow the
            // permission scope further. An empty condition means nothing is visible, and an empty
            // list is returned without setting any totals on the pagination.
            Object condition = authorizeService.getCondition(new AuthorizeConditionModel(ecsTaxLoanInterestQueryWrapper,ecsTaxLoanInterestPagination.getMenuId(),"ecs_tax_loan_interest"));
            if (ObjectUtil.isEmpty(condition)) return new ArrayList<>();
            ecsTaxLoanInterestQueryWrapper=(QueryWrapper<EcsTaxLoanInterestEntity>)condition;
        }
        if (!isPc && appPermission && !userProvider.get().getIsAdministrator()) {
            Object condition = authorizeService.getCondition(new AuthorizeConditionModel(ecsTaxLoanInterestQueryWrapper,ecsTaxLoanInterestPagination.getMenuId(),"ecs_tax_loan_interest"));
            if (ObjectUtil.isEmpty(condition)) return new ArrayList<>();
            ecsTaxLoanInterestQueryWrapper=(QueryWrapper<EcsTaxLoanInterestEntity>)condition;
        }
        // Each non-empty filter adds a contains-style LIKE, and the conditions are joined with
        // AND. For example, a title filter plus a reason filter match only rows that contain both
        // texts.
        if (StringUtils.isNotEmpty(ecsTaxLoanInterestPagination.getReimbCompanyName())){
            ecsTaxLoanInterestNum++;
            ecsTaxLoanInterestQueryWrapper.lambda().like(EcsTaxLoanInterestEntity::getReimbCompanyName, ecsTaxLoanInterestPagination.getReimbCompanyName());
        }

        if (StringUtils.isNotEmpty(ecsTaxLoanInterestPagination.getTitle())){
            ecsTaxLoanInterestNum++;
            ecsTaxLoanInterestQueryWrapper.lambda().like(EcsTaxLoanInterestEntity::getTitle, ecsTaxLoanInterestPagination.getTitle());
        }

        if (StringUtils.isNotEmpty(ecsTaxLoanInterestPagination.getReason())){
            ecsTaxLoanInterestNum++;
            ecsTaxLoanInterestQueryWrapper.lambda().like(EcsTaxLoanInterestEntity::getReason, ecsTaxLoanInterestPagination.getReason());
        }

        if(AllIdList.size()>0){
            ecsTaxLoanInterestQueryWrapper.lambda().in(EcsTaxLoanInterestEntity::getId,AllIdList);
        }

        // Without a sort field, the highest ids come first.
        if(StringUtils.isEmpty(ecsTaxLoanInterestPagination.getSidx())){
            ecsTaxLoanInterestQueryWrapper.lambda().orderByDesc(EcsTaxLoanInterestEntity::getId);
        }else {
            // The sort field is an entity property name. Reflection finds that field and reads the
            // column name from its TableField annotation. The sort is ascending when sort is "asc"
            // in any letter case and descending otherwise. An unknown property name is caught and
            // printed, and no ordering is added.
            try {
                String sidx = ecsTaxLoanInterestPagination.getSidx();
                EcsTaxLoanInterestEntity entitys = new EcsTaxLoanInterestEntity();
                Field declaredField = entitys.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsTaxLoanInterestQueryWrapper = "asc".equals(ecsTaxLoanInterestPagination.getSort().toLowerCase())?ecsTaxLoanInterestQueryWrapper.orderByAsc(value):ecsTaxLoanInterestQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if((total>0 && AllIdList.size()>0) || total==0) {
            // Page takes the current page number and the page size. page() runs both the count and
            // the limited select, so setData receives the page rows together with the full
            // matching count.
            Page<EcsTaxLoanInterestEntity> page = new Page<>(ecsTaxLoanInterestPagination.getCurrentPage(), ecsTaxLoanInterestPagination.getPageSize());
            IPage<EcsTaxLoanInterestEntity> userIPage = this.page(page, ecsTaxLoanInterestQueryWrapper);
            return ecsTaxLoanInterestPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        }else{
            List<EcsTaxLoanInterestEntity> list=new ArrayList<>();
            return ecsTaxLoanInterestPagination.setData(list,list.size());
        }
    }

    /**
     * Builds the same query as getList. A dataType of "0" returns a page through the pagination
     * object. Any other value, null included, returns every matching row in one list and leaves
     * the pagination untouched.
     */
    @Override
    public List<EcsTaxLoanInterestEntity> getTypeList(EcsTaxLoanInterestPagination ecsTaxLoanInterestPagination,String dataType) {
        String userId = this.userProvider.get().getUserId();
        List<String> AllIdList=new ArrayList<>();
        int total=0;
        int ecsTaxLoanInterestNum=0;
        QueryWrapper<EcsTaxLoanInterestEntity> ecsTaxLoanInterestQueryWrapper=new QueryWrapper<>();
        int ecsTaxLoanInterestRecordsNum=0;
        QueryWrapper<EcsTaxLoanInterestRecordsEntity> ecsTaxLoanInterestRecordsQueryWrapper=new QueryWrapper<>();


        String jsbosOrigin = ServletUtils.getHeader("jsbos-origin");
        Boolean pcPermission= true;
        Boolean appPermission= true;
        Boolean isPc="pc".equals(jsbosOrigin)?true:false;
        if (isPc && pcPermission && !userProvider.get().getIsAdministrator()) {
            Object condition = authorizeService.getCondition(new AuthorizeConditionModel(ecsTaxLoanInterestQueryWrapper,ecsTaxLoanInterestPagination.getMenuId(),"ecs_tax_loan_interest"));
            if (ObjectUtil.isEmpty(condition)) return new ArrayList<>();
            ecsTaxLoanInterestQueryWrapper=(QueryWrapper<EcsTaxLoanInterestEntity>)condition;
        }
        if (!isPc && appPermission && !userProvider.get().getIsAdministrator()) {
            Object condition = authorizeService.getCondition(new AuthorizeConditionModel(ecsTaxLoanInterestQueryWrapper,ecsTaxLoanInterestPagination.getMenuId(),"ecs_tax_loan_interest"));
            if (ObjectUtil.isEmpty(condition)) return new ArrayList<>();
            ecsTaxLoanInterestQueryWrapper=(QueryWrapper<EcsTaxLoanInterestEntity>)condition;
        }
        if (StringUtils.isNotEmpty(ecsTaxLoanInterestPagination.getReimbCompanyName())){
            ecsTaxLoanInterestNum++;
            ecsTaxLoanInterestQueryWrapper.lambda().like(EcsTaxLoanInterestEntity::getReimbCompanyName, ecsTaxLoanInterestPagination.getReimbCompanyName());
        }

        if (StringUtils.isNotEmpty(ecsTaxLoanInterestPagination.getTitle())){
            ecsTaxLoanInterestNum++;
            ecsTaxLoanInterestQueryWrapper.lambda().like(EcsTaxLoanInterestEntity::getTitle, ecsTaxLoanInterestPagination.getTitle());
        }

        if (StringUtils.isNotEmpty(ecsTaxLoanInterestPagination.getReason())){
            ecsTaxLoanInterestNum++;
            ecsTaxLoanInterestQueryWrapper.lambda().like(EcsTaxLoanInterestEntity::getReason, ecsTaxLoanInterestPagination.getReason());
        }

        if(AllIdList.size()>0){
            ecsTaxLoanInterestQueryWrapper.lambda().in(EcsTaxLoanInterestEntity::getId,AllIdList);
        }

        if(StringUtils.isEmpty(ecsTaxLoanInterestPagination.getSidx())){
            ecsTaxLoanInterestQueryWrapper.lambda().orderByDesc(EcsTaxLoanInterestEntity::getId);
        }else {
            try {
                String sidx = ecsTaxLoanInterestPagination.getSidx();
                EcsTaxLoanInterestEntity entitys = new EcsTaxLoanInterestEntity();
                Field declaredField = entitys.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsTaxLoanInterestQueryWrapper = "asc".equals(ecsTaxLoanInterestPagination.getSort().toLowerCase())?ecsTaxLoanInterestQueryWrapper.orderByAsc(value):ecsTaxLoanInterestQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if("0".equals(dataType)) {
            if((total>0 && AllIdList.size()>0) || total==0) {
                Page<EcsTaxLoanInterestEntity> page = new Page<>(ecsTaxLoanInterestPagination.getCurrentPage(), ecsTaxLoanInterestPagination.getPageSize());
                IPage<EcsTaxLoanInterestEntity> userIPage = this.page(page, ecsTaxLoanInterestQueryWrapper);
                return ecsTaxLoanInterestPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            }else{
                List<EcsTaxLoanInterestEntity> list=new ArrayList<>();
                return ecsTaxLoanInterestPagination.setData(list,list.size());
            }
        }else{
            // Unpaged branch: returns all rows that pass the permission, filter and order steps,
            // with no total recorded.
            return this.list(ecsTaxLoanInterestQueryWrapper);
        }
    }

    /**
     * Returns the row whose id equals the argument, or null when there is none.
     */
    @Override
    public EcsTaxLoanInterestEntity getInfo(String id){
        QueryWrapper<EcsTaxLoanInterestEntity> queryWrapper=new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsTaxLoanInterestEntity::getId,id);
        return this.getOne(queryWrapper);
    }

    /**
     * Saves the entity as given; no fields are filled in here.
     */
    @Override
    public void create(EcsTaxLoanInterestEntity entity){
        this.save(entity);
    }

    /**
     * Forces the path id onto the entity, so the update targets that row whatever id the body
     * carried; returns whether the update succeeded.
     */
    @Override
    public boolean update(String id, EcsTaxLoanInterestEntity entity){
        entity.setId(id);
        return  this.updateById(entity);
    }

    /**
     * Converts the form to an entity and updates it under the path id, then replaces all of its
     * child records with the form's list. The company id always comes from the current user's
     * organize id, never from the form. When reimbCompanyId resolves to a company, its name is
     * copied onto the row; otherwise the name sent in the form stays.
     */
    @Override
    public boolean updateFrom(String id, EcsTaxLoanInterestUpForm ecsTaxLoanInterestUpForm) {
        UserInfo userInfo = userProvider.get();
        EcsTaxLoanInterestEntity entity = JsonUtil.getJsonToBean(ecsTaxLoanInterestUpForm, EcsTaxLoanInterestEntity.class);
        entity.setId(id);
        entity.setCompanyId(userInfo.getOrganizeId());
        EcsCompanyEntity companyEntity = ecsCompanyService.getInfo(entity.getReimbCompanyId());
        if (ObjectUtil.isNotEmpty(companyEntity)) {
            entity.setReimbCompanyName(companyEntity.getName());
        }
        // Stamps the modification time and user from the clock and the current user.
        entity.setLastModifyTime(new Date());
        entity.setLastModifyUserId(userInfo.getUserId());

        // Existing child records are deleted first, so saving the list replaces them instead of
        // adding to them.
        ecsTaxLoanInterestRecordsService.deleteByTaxId(id);
        List<EcsTaxLoanInterestRecordsModel> ecsTaxLoanInterestList = ecsTaxLoanInterestUpForm.getEcsTaxLoanInterestList();
        List<EcsTaxLoanInterestRecordsEntity> jsonToList = JsonUtil.getJsonToList(ecsTaxLoanInterestList, EcsTaxLoanInterestRecordsEntity.class);
        jsonToList.stream().forEach(interest -> {
            // Every record gets a fresh random id, so any ids sent in the form are discarded and
            // change on each update.
            interest.setId(RandomUtil.uuId());
            // Records are linked to the row of the path id.
            interest.setTaxLoanInterestId(entity.getId());
            // The tax type name is looked up in the taxTypes dictionary by the record's code, not
            // taken from the form.
            interest.setTaxTypeName(baseDataUtil.getDictName(interest.getTaxTypeCode(), "taxTypes"));
            interest.setCreatorUserId(userInfo.getUserId());
            interest.setCreatorTime(new Date());
        });
        // Child rows are inserted before the main row is updated. The value returned reflects only
        // the main row's update.
        ecsTaxLoanInterestRecordsService.saveBatch(jsonToList);
        return this.updateById(entity);
    }

    /**
     * Removes the row with the entity's id; a null entity is ignored.
     */
    @Override
    public void delete(EcsTaxLoanInterestEntity entity){
        if (entity!=null) {
            this.removeById(entity.getId());
        }
    }

}
