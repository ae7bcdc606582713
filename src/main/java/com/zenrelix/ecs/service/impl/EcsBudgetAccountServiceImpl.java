/*
 * Manages hierarchical budget account records, each row pointing to its parent through parentId,
 * with "-1" used for the top level, and read and written through the MyBatis-Plus base service.
 * Flat queries build a QueryWrapper from whichever filters are non-empty, then either page it or
 * list it whole. Tree methods call getListByParentId once per node and recurse, so a tree of N
 * nodes costs about N queries. The trees feed nested view objects, a name-path-to-id map, the id
 * lists that delete removes, and an Excel template that is filled from the top two levels and then
 * uploaded.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.base.EnabledMarkEnum;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.base.vo.DownloadVO;
import com.zenrelix.common.base.vo.ListVO;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.config.ConfigValueUtil;
import com.zenrelix.common.util.DateUtil;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UploaderUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.XSSEscape;
import com.zenrelix.common.util.file.UploadUtil;
import com.zenrelix.common.util.treeutil.SumTree;
import com.zenrelix.common.util.treeutil.newtreeutil.TreeDotUtils;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.mapper.EcsBudgetAccountMapper;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountCrForm;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountInfoVO;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountListQuery;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountListVO;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountModel;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountPagination;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountSelector;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountUpForm;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* 会计科目
*
*/
@Service
public class EcsBudgetAccountServiceImpl extends ServiceImpl<EcsBudgetAccountMapper, EcsBudgetAccountEntity> implements EcsBudgetAccountService {

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    @Autowired
    private ConfigValueUtil configValueUtil;
    /**
     * Each row runs several lookups: organisation and user ids are turned into display values, and
     * the parent id is replaced by the parent's full name. The result is wrapped together with the
     * paging state that getList wrote back into the pagination object.
     */
    @Override
    public PageListVO getBudgetAccountPageList(EcsBudgetAccountPagination ecsBudgetAccountPagination) {
        List<EcsBudgetAccountEntity> list = this.getList(ecsBudgetAccountPagination);
        List<EcsBudgetAccountListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetAccountListVO.class);
        for(EcsBudgetAccountListVO vo:listVO){
                vo.setOrganizeTdsTree(baseDataUtil.comSelectValues(vo.getOrganizeTdsTree()));
            // Top-level rows get a fixed label in place of "-1". The getInfo lookup below then
            // runs with that label as the id. It finds no row, so the label stays in place.
            if("-1".equals(vo.getParentId())){
                vo.setParentId("顶级节点");
            }
            // This is one extra query per row. If no row has the parent id, the id is left
            // unchanged.
            EcsBudgetAccountEntity typeEntity=this.getInfo(vo.getParentId());
            if(ObjectUtil.isNotEmpty(typeEntity)){
                vo.setParentId(typeEntity.getFullName());
            }
                vo.setCreatorUserId(baseDataUtil.userSelectValue(vo.getCreatorUserId()));
                vo.setLastModifyUserId(baseDataUtil.userSelectValue(vo.getLastModifyUserId()));
                vo.setDeleteUserId(baseDataUtil.userSelectValue(vo.getDeleteUserId()));
                // The delete flag is shown as one of two labels, 正常 or 删除. switchSelectValue picks
                // between them.
                vo.setDeleteMark(baseDataUtil.switchSelectValue(vo.getDeleteMark(),"正常","删除"));
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The pagination object is copied by JSON, so it carries the total that getList stored
        // through setData.
        PaginationVO page = JsonUtil.getJsonToBean(ecsBudgetAccountPagination, PaginationVO.class);
        vo.setPagination(page);
        return vo;
    }

    /**
     * Filters are added only when the field is non-empty. Name and code use LIKE; the other fields
     * must match exactly. userId, AllIdList, total and the counter are never used to narrow the
     * query. AllIdList stays empty, so no id filter is added, and total stays 0, so the paging
     * branch below always runs.
     */
    @Override
    public List<EcsBudgetAccountEntity> getList(EcsBudgetAccountPagination ecsBudgetAccountPagination){
        String userId=userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total=0;
       int ecsBudgetAccountNum=0;
        QueryWrapper<EcsBudgetAccountEntity> ecsBudgetAccountQueryWrapper = new QueryWrapper<>();
             if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getParentId())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getParentId,ecsBudgetAccountPagination.getParentId());
            }
                     if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getYear())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getYear,ecsBudgetAccountPagination.getYear());
            }
                     if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getBudgetId())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getBudgetId,ecsBudgetAccountPagination.getBudgetId());
            }
                     if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getFullName())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().like(EcsBudgetAccountEntity::getFullName,ecsBudgetAccountPagination.getFullName());
            }
                     if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getEnCode())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().like(EcsBudgetAccountEntity::getEnCode,ecsBudgetAccountPagination.getEnCode());
            }
            if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getEnabledMark())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getEnabledMark,ecsBudgetAccountPagination.getEnabledMark());
            }
         if(AllIdList.size()>0){
            ecsBudgetAccountQueryWrapper.lambda().in(EcsBudgetAccountEntity::getId, AllIdList);
        }
        // With no sort field, rows are ordered by parentId descending. Otherwise the sort field is
        // resolved through the entity's fields.
        if(StringUtils.isEmpty(ecsBudgetAccountPagination.getSidx())){
            ecsBudgetAccountQueryWrapper.lambda().orderByDesc(EcsBudgetAccountEntity::getParentId);
        }else {
            try {
                String sidx =ecsBudgetAccountPagination.getSidx();
                EcsBudgetAccountEntity ecsBudgetAccountEntity = new EcsBudgetAccountEntity();
                // sidx must be the Java name of a field declared on the entity itself, and that
                // field needs @TableField, because its value is the column name. An unknown name
                // throws NoSuchFieldException, which is printed, and the query then stays
                // unsorted.
                Field declaredField = ecsBudgetAccountEntity.getClass().getDeclaredField(sidx);
                //设置子类中的字段的允许访问：
                declaredField.setAccessible(true);
                //获取字段名称：
                String value = declaredField.getAnnotation(TableField.class).value();
                // Only a sort of "asc", in any case, sorts ascending. Any other non-null value
                // sorts descending.
                ecsBudgetAccountQueryWrapper =  ecsBudgetAccountPagination.getSort().toLowerCase().equals("asc")?ecsBudgetAccountQueryWrapper.orderByAsc(value):ecsBudgetAccountQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if( ( total > 0 && AllIdList.size() > 0) || total == 0 ) {
            Page<EcsBudgetAccountEntity> page = new Page(ecsBudgetAccountPagination.getCurrentPage(), ecsBudgetAccountPagination.getPageSize());
            IPage<EcsBudgetAccountEntity> userIPage = this.page(page, ecsBudgetAccountQueryWrapper);
            // setData stores the page records and the overall count on the pagination object and
            // returns the records.
            return ecsBudgetAccountPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsBudgetAccountEntity> list = new ArrayList<>();
            return ecsBudgetAccountPagination.setData(list, list.size());
        }
    }

    /**
     * Builds the same filters as getList, but without year and budget. dataType "0" pages the
     * result; any other value returns every matching row.
     */
    @Override
    public List<EcsBudgetAccountEntity> getTypeList(EcsBudgetAccountPagination ecsBudgetAccountPagination, String dataType) {
        String userId=userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total=0;
        int ecsBudgetAccountNum=0;
        QueryWrapper<EcsBudgetAccountEntity> ecsBudgetAccountQueryWrapper = new QueryWrapper<>();
             if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getParentId())){
            ecsBudgetAccountNum++;
            ecsBudgetAccountQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getParentId,ecsBudgetAccountPagination.getParentId());
        }
                     if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getFullName())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().like(EcsBudgetAccountEntity::getFullName,ecsBudgetAccountPagination.getFullName());
                }
                     if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getEnCode())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().like(EcsBudgetAccountEntity::getEnCode,ecsBudgetAccountPagination.getEnCode());
                }
            if(StringUtils.isNotEmpty(ecsBudgetAccountPagination.getEnabledMark())){
                   ecsBudgetAccountNum++;
                   ecsBudgetAccountQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getEnabledMark,ecsBudgetAccountPagination.getEnabledMark());
                }
         if(AllIdList.size()>0){
            ecsBudgetAccountQueryWrapper.lambda().in(EcsBudgetAccountEntity::getId, AllIdList);
        }
        if(StringUtils.isEmpty(ecsBudgetAccountPagination.getSidx())){
            ecsBudgetAccountQueryWrapper.lambda().orderByDesc(EcsBudgetAccountEntity::getParentId);
        }else {
            try {
                String sidx =ecsBudgetAccountPagination.getSidx();
                EcsBudgetAccountEntity ecsBudgetAccountEntity = new EcsBudgetAccountEntity();
                Field declaredField = ecsBudgetAccountEntity.getClass().getDeclaredField(sidx);
                //设置子类中的字段的允许访问：
                declaredField.setAccessible(true);
                //获取字段名称：
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsBudgetAccountQueryWrapper =  ecsBudgetAccountPagination.getSort().toLowerCase().equals("asc")?ecsBudgetAccountQueryWrapper.orderByAsc(value):ecsBudgetAccountQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if("0".equals(dataType)) {
            if( ( total > 0 && AllIdList.size() > 0) || total == 0 ) {
                Page<EcsBudgetAccountEntity> page = new Page(ecsBudgetAccountPagination.getCurrentPage(), ecsBudgetAccountPagination.getPageSize());
                IPage<EcsBudgetAccountEntity> userIPage = this.page(page, ecsBudgetAccountQueryWrapper);
                return ecsBudgetAccountPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsBudgetAccountEntity> list = new ArrayList<>();
                return ecsBudgetAccountPagination.setData(list, list.size());
            }
        } else {
            // No paging is applied here, so this can return the whole table when no filters are
            // set.
            return this.list(ecsBudgetAccountQueryWrapper);
        }
    }

    /**
     * Used for selectors. The keyword is grouped in its own bracket, so its OR does not escape the
     * AND filters that follow. Soft-deleted rows are always excluded.
     */
    @Override
    public List<EcsBudgetAccountEntity> getListAll(EcsBudgetAccountListQuery listQuery) {
        QueryWrapper<EcsBudgetAccountEntity> queryWrapper = new QueryWrapper<>();
        //关键字（编码、名称）
        String keyword = listQuery.getKeyword();
        if(StringUtils.isNotEmpty(keyword)) {
            queryWrapper.lambda().and(t -> {
                t.like(EcsBudgetAccountEntity::getFullName, keyword).or().like(EcsBudgetAccountEntity::getEnCode, keyword);
            });
        }

        if(StringUtils.isNotEmpty(listQuery.getYear())) {
            queryWrapper.lambda().eq(EcsBudgetAccountEntity::getYear, listQuery.getYear());
        }
        if(StringUtils.isNotEmpty(listQuery.getBudgetId())) {
            queryWrapper.lambda().eq(EcsBudgetAccountEntity::getBudgetId, listQuery.getBudgetId());
        }
        if(StringUtils.isNotEmpty(listQuery.getEnCode())) {
            queryWrapper.lambda().like(EcsBudgetAccountEntity::getEnCode, listQuery.getEnCode());
        }
        if(StringUtils.isNotEmpty(listQuery.getFullName())) {
            queryWrapper.lambda().like(EcsBudgetAccountEntity::getFullName, listQuery.getFullName());
        }
        if(StringUtils.isNotEmpty(listQuery.getParentId())) {
            queryWrapper.lambda().eq(EcsBudgetAccountEntity::getParentId, listQuery.getParentId());
        }
        queryWrapper.lambda().eq(EcsBudgetAccountEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode());
        // Rows are sorted by sortCode, and creation time breaks ties, so rows with the same
        // sortCode keep a stable order.
        queryWrapper.lambda().orderByAsc(EcsBudgetAccountEntity::getSortCode).orderByAsc(EcsBudgetAccountEntity::getCreatorTime);
        return this.list(queryWrapper);
    }

    /**
     * Only the direct children of parentId are filtered by year, so year must not be null. Deeper
     * levels are loaded by recursionTree without any year check. menuId is not used. If the
     * filtered level is empty, an empty list is returned.
     */
    @Override
    public List<EcsBudgetAccountInfoVO> getListTree(String parentId,String menuId,String year) {
        List<EcsBudgetAccountEntity> listByParentId = getListByParentId(parentId);
        List<EcsBudgetAccountEntity> filteredList = listByParentId.stream()
                .filter(entity -> year.equals(entity.getYear())) // 过滤条件
                .collect(Collectors.toList()); // 收集到新的列表
        if(!ObjectUtil.isEmpty(filteredList)){
            List<EcsBudgetAccountInfoVO> listVO = JsonUtil.getJsonToList(filteredList, EcsBudgetAccountInfoVO.class);
            // Fills the children of each node in place, one query per node.
            this.recursionTree(listVO);
            return listVO;
        }
        return new ArrayList<>();
    }
    /**
     * The result holds the direct children's ids and all deeper descendants. parentId itself is
     * not included.
     */
    @Override
    public List<String> getListTreeId(String parentId) {
        List<String> listByParentId = getListByParentId(parentId).stream().map(t->t.getId()).collect(Collectors.toList());
        List<String> strings = recursionTreeId(listByParentId);
        return strings;
    }

    /**
     * Direct children only, sorted by sortCode. The query has no delete-flag or enabled filter.
     */
    @Override
    public List<EcsBudgetAccountEntity> getListByParentId(String parentId) {
        QueryWrapper<EcsBudgetAccountEntity> childrenQuery = new QueryWrapper<>();
        childrenQuery.lambda().eq(EcsBudgetAccountEntity::getParentId, parentId).orderByAsc(EcsBudgetAccountEntity::getSortCode);
        List<EcsBudgetAccountEntity> list = this.list(childrenQuery);
        return list;
    }

    /**
     * pcPermission and appPermission are both false, so neither permission branch runs. The query
     * then filters by parent only, just like the single-argument overload.
     */
    @Override
    public List<EcsBudgetAccountEntity> getListByParentId(String parentId, String menuId) {
        QueryWrapper<EcsBudgetAccountEntity> typeQueryWrapper = new QueryWrapper<>();
        boolean pcPermission = false;
        boolean appPermission = false;
        // Reads the request header to choose between the pc branch and the app branch.
        boolean isPc =ServletUtils.getHeader("jsbos-origin").equals("pc");
        // When a branch is active and the user is not an administrator, authorizeService returns a
        // wrapper with the data-scope conditions added. An empty result means no access, so no
        // rows are returned.
        if(isPc && pcPermission == true && userProvider.get().getIsAdministrator() == false) {
            // pc模块树权限
            Object obj = authorizeService.getCondition(new AuthorizeConditionModel(typeQueryWrapper, menuId,"ecs_budget_account"));
            if(ObjectUtil.isEmpty(obj)) {
                return new ArrayList<>();
            }
            typeQueryWrapper = (QueryWrapper<EcsBudgetAccountEntity>) obj;
        }
        if(!isPc && appPermission == true && userProvider.get().getIsAdministrator() == false) {
            // app模块树权限
            Object obj = authorizeService.getCondition(new AuthorizeConditionModel(typeQueryWrapper, menuId,"ecs_budget_account"));
            if(ObjectUtil.isEmpty(obj)) {
                return new ArrayList<>();
            }
            typeQueryWrapper = (QueryWrapper<EcsBudgetAccountEntity>) obj;
        }
        // The parent filter and the sort are added after any permission conditions, so they stack
        // on the wrapper returned by authorizeService.
        typeQueryWrapper.lambda().eq(EcsBudgetAccountEntity::getParentId, parentId);
        typeQueryWrapper.lambda().orderByAsc(EcsBudgetAccountEntity::getSortCode);
        List<EcsBudgetAccountEntity> list = this.list(typeQueryWrapper);
        return list;
    }
    /**
     * getOne fails if more than one row shares the id. A missing id gives null, which callers
     * check.
     */
    @Override
    public EcsBudgetAccountEntity getInfo(String id) {
        QueryWrapper<EcsBudgetAccountEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetAccountEntity::getId,id);
        return this.getOne(queryWrapper);
    }

    /**
     * A fresh UUID always overwrites any id that came in with the form.
     */
    @Override
    public void create(EcsBudgetAccountCrForm ecsBudgetAccountCrForm) {
        String mainId = RandomUtil.uuId() ;
        EcsBudgetAccountEntity entity = JsonUtil.getJsonToBean(ecsBudgetAccountCrForm, EcsBudgetAccountEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }

    /**
     * The stored row is loaded only to check that it exists. The update itself is built from the
     * form, with the path id forced onto it and the current user as the last modifier.
     */
    @Override
    public ActionResult update(String id, EcsBudgetAccountUpForm ecsBudgetAccountUpForm) {
        UserInfo userInfo = userProvider.get();
        if (ObjectUtil.isEmpty(userInfo)) {
            return ActionResult.fail("获取用户信息为空");
        }
        EcsBudgetAccountEntity entity = this.getInfo(id);
        if (entity != null) {
                    EcsBudgetAccountEntity subEntity = JsonUtil.getJsonToBean(ecsBudgetAccountUpForm, EcsBudgetAccountEntity.class);
                    subEntity.setId(id);
                    subEntity.setLastModifyUserId(userProvider.get().getUserId());
                    this.updateById(subEntity);
            return ActionResult.success("更新成功");
        } else {
            return ActionResult.fail("更新失败，数据不存在");
        }
    }

    /**
     * 会计科目递归处理
     */
    public void recursionTree(List<EcsBudgetAccountInfoVO> returnList){
        // Depth-first: each node loads its children, converts them, attaches them, and then
        // recurses into them. Leaves keep their children unset rather than empty.
        returnList.stream().forEach(item -> {
            List<EcsBudgetAccountEntity> listChild = getListByParentId(item.getId());
            if(!ObjectUtil.isEmpty(listChild)){
                List<EcsBudgetAccountInfoVO> listVO = JsonUtil.getJsonToList(listChild, EcsBudgetAccountInfoVO.class);
                item.setChildren(listVO);
                this.recursionTree(listVO);
            }
        });
    }

    /**
     * 会计科目 权限判断
     */
    public void recursionTree(List<EcsBudgetAccountInfoVO> returnList, String menuId, String type){
        // Only this first level is loaded with menuId. The nested call goes to the single-argument
        // overload, so deeper levels ignore it, and type is not used at all.
        returnList.stream().forEach(item -> {
            List<EcsBudgetAccountEntity> listChild = getListByParentId(item.getId(),menuId);
            if(!ObjectUtil.isEmpty(listChild)){
                List<EcsBudgetAccountInfoVO> listVO = JsonUtil.getJsonToList(listChild, EcsBudgetAccountInfoVO.class);
                item.setChildren(listVO);
                this.recursionTree(listVO);
            }
        });
    }
    /**
     * 会计科目递归处理
     */
    public void recursionTree(List<EcsBudgetAccountEntity> listByParentId, Map<String, String> typeMap, String key){
        // key is the chain of full names from the starting level down to the node. For example,
        // Costs and its child Travel give the keys "Costs" and "CostsTravel". Two nodes with the
        // same path overwrite each other, and the later id wins.
        listByParentId.stream().forEach(item -> {
            String childKey = key + item.getFullName();
            typeMap.put(childKey, item.getId());
            List<EcsBudgetAccountEntity> listChild = getListByParentId(item.getId());
            if(!ObjectUtil.isEmpty(listChild)){
                this.recursionTree(listChild, typeMap, childKey);
            }
        });
    }

    /**
     * 递归ID
     */
    public List<String> recursionTreeId(List<String> returnList){
        // The given ids come first, followed by the descendants found for each id in turn. For
        // example, [A] where A has children [B, C] gives [A, B, C, ...descendants of B and C].
        // Each id appears once as long as the tree has no cycles.
        List<String> returnIds  = new ArrayList<String>();
        returnIds.addAll(returnList);
        for (String itemId : returnList) {
            List<EcsBudgetAccountEntity> listChild = getListByParentId(itemId);
            if(!ObjectUtil.isEmpty(listChild)){
                // The children are copied through JSON before their ids are taken.
                List<String> collect = JsonUtil.getJsonToList(listChild, EcsBudgetAccountEntity.class).stream().map(t -> t.getId()).collect(Collectors.toList());
                // 递归结果已包含本层子节点ID
                returnIds.addAll(this.recursionTreeId(collect));
            }
        }
        return returnIds;
    }
    /**
     * 获取缓存
     */
    @Override
    public Map<String, String> getBudgetAccountCache(String parentId) {
        // Maps each name path to its account id, starting from the children of parentId. An empty
        // level gives an empty map.
        Map<String, String> typeMap= new HashMap<>();
        List<EcsBudgetAccountEntity> listByParentId = getListByParentId(parentId);
        if(!ObjectUtil.isEmpty(listByParentId)){
            this.recursionTree(listByParentId,typeMap,"");
        }
        return typeMap;
    }

    /**
     * 获取缓存
     */
    @Override
    public Map<String, String> getBudgetAccountCache(String parentId, String menuId) {
        // Same as the overload above, except the first level goes through the menu-aware lookup.
        // The recursion below does not use it.
        Map<String, String> typeMap= new HashMap<>();
        List<EcsBudgetAccountEntity> listByParentId = getListByParentId(parentId,menuId);
        if(!ObjectUtil.isEmpty(listByParentId)){
            this.recursionTree(listByParentId,typeMap,"");
        }
        return typeMap;
    }

    @Override
    public ListVO<EcsBudgetAccountSelector> getBudgetAccountSelector(EcsBudgetAccountListQuery query) {
        // Only enabled rows that are not soft-deleted are kept. The keyword check repeats the SQL
        // LIKE in memory on the same two columns.
        List<EcsBudgetAccountEntity> allList = getListAll(query);
        List<EcsBudgetAccountEntity> data = allList.stream().filter(t-> EnabledMarkEnum.ENABLE.getCode() == t.getEnabledMark()).collect(Collectors.toList());
        String keyword = query.getKeyword();
        if(!StringUtils.isEmpty(keyword)) {
            data = data.stream().filter(t -> t.getFullName().contains(keyword) || t.getEnCode().contains(keyword)).collect(Collectors.toList());
        }
        List<EcsBudgetAccountModel> models = JsonUtil.getJsonToList(data, EcsBudgetAccountModel.class);
        // The flat models are passed to TreeDotUtils. The SumTree result is then copied by JSON
        // into the selector type.
        List<SumTree<EcsBudgetAccountModel>> trees = TreeDotUtils.convertListToTreeDotFilter(models);
        List<EcsBudgetAccountSelector> listVO = JsonUtil.getJsonToList(trees, EcsBudgetAccountSelector.class);
        ListVO vo = new ListVO();
        vo.setList(listVO);
        return vo;
    }

    /**
     * 返回启用的会计科目list
     * @param query 查询参数
     */
    @Override
    public List<EcsBudgetAccountEntity> getAccountList(EcsBudgetAccountListQuery query) {
        // The query argument is not applied. Only the enabled flag filters, so deleted rows can
        // still appear.
        return list(Wrappers.<EcsBudgetAccountEntity>lambdaQuery()
                .eq(EcsBudgetAccountEntity::getEnabledMark, GlobalConstants.ENABLED_FLAG_YES));
    }

    @Override
    public DownloadVO excelAccountTemplate(String year) {
        // Loads the year's top-level accounts with their full subtree. Only the first two levels
        // are written below.
        List<EcsBudgetAccountInfoVO> accountEntities = getListTree("-1",null,year);
        String templatePath = configValueUtil.getTemplateFilePath() + "预算模版.xlsx";
        UserInfo userInfo = userProvider.get();
        DownloadVO downloadVO = DownloadVO.builder().build();
        try {
            File temporary = new File(XSSEscape.escapePath(templatePath));
            //创建一个工作簿对象，从已有的文件系统中读取文件
            try (FileInputStream input = new FileInputStream(temporary);
                 Workbook workbook = new XSSFWorkbook(OPCPackage.open(input))) {
            //创建工作表
            Sheet sheet = workbook.getSheetAt(0);
            // Data starts at zero-based row 4, the fifth sheet row. The rows above it are kept as
            // the template header.
            int rowIndex = 4;
            int index = 1;
            int endRow = sheet.getLastRowNum();
            int startRow = 4;
            // Old content is cleared from row 4 to the last row, but the rows themselves stay
            // until the trimming loop further down.
            for (int i = startRow; i <= endRow; i++) {
                Row currentRow = sheet.getRow(i);
                if (currentRow != null) {
                    // 清空单元格内容
                    for (Cell cell : currentRow) {
                        cell.setCellValue("");
                    }
                }
            }
            // 创建单元格样式
            CellStyle cellStyle = workbook.createCellStyle();
            // 设置单元格样式：设置单元格的边框
            cellStyle.setBorderTop(BorderStyle.THIN);
            // One style is shared by every written cell, which keeps the workbook's style count at
            // one extra entry.
            cellStyle.setBorderBottom(BorderStyle.THIN);
            cellStyle.setBorderLeft(BorderStyle.THIN);
            cellStyle.setBorderRight(BorderStyle.THIN);
            // 设置单元格样式：设置单元格的垂直对齐方式为居中对齐
            cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            // Each child of a top-level account gets one row. Top-level accounts with no children
            // add nothing, and grandchildren are never written.
            for (EcsBudgetAccountInfoVO detail : accountEntities) {
                List<EcsBudgetAccountInfoVO> detailChildren = detail.getChildren();
                if (CollectionUtil.isNotEmpty(detailChildren)) {
                    for (EcsBudgetAccountInfoVO vo : detailChildren) {
                        // 创建新的行并设置数据
                        Row row = sheet.createRow(rowIndex);
                        Cell cellIndex = row.createCell(0);
                        Cell feeControlCell = row.createCell(1);
                        Cell expenseItemCell = row.createCell(2);
                        Cell reportSubjectCell = row.createCell(3);
                        Cell cell = row.createCell(4);
                        Cell cell1 = row.createCell(5);
                        Cell cell2 = row.createCell(6);

                        // The sequence number runs across all parents. For example, two parents
                        // with 3 and 2 children give numbers 1 to 5 on rows 4 to 8.
                        cellIndex.setCellValue(index);
                        cellIndex.setCellStyle(cellStyle);
                        // Column 1 holds the parent's code and name joined with no separator.
                        // Columns 2 and 3 both hold the child's code and name.
                        feeControlCell.setCellValue(detail.getEnCode()+ detail.getFullName());
                        feeControlCell.setCellStyle(cellStyle);
                        expenseItemCell.setCellValue(vo.getEnCode()+ vo.getFullName());
                        expenseItemCell.setCellStyle(cellStyle);
                        reportSubjectCell.setCellValue(vo.getEnCode()+ vo.getFullName());
                        reportSubjectCell.setCellStyle(cellStyle);
                        // Columns 4 to 6 stay empty but get borders, so the grid looks complete.
                        cell.setCellStyle(cellStyle);
                        cell1.setCellStyle(cellStyle);
                        cell2.setCellStyle(cellStyle);
                        rowIndex++;
                        index++;
                    }
                }
            }
            // Template rows left below the written data are removed, working from the bottom up.
            // For example, if the last row is 20 and five rows were written, rowIndex is 9 and
            // rows 20 down to 9 are removed.
            for (int i = sheet.getLastRowNum(); i >= rowIndex; i--) {
                Row row = sheet.getRow(i);
                if (row != null) {
                    sheet.removeRow(row);
                }
            }
            // The date and a UUID make the temporary file name unique.
            String name = "预算模版" + DateUtil.dateNow("yyyyMMdd") + "_" + RandomUtil.uuId() + ".xlsx";
            String fileName = configValueUtil.getTemporaryFilePath() + name;
            FileOutputStream output = new FileOutputStream(XSSEscape.escapePath(fileName));
            try {
                workbook.write(output);
                // The written file is uploaded to the temporary area. The download URL encodes the
                // user id and the file name, joined by "#".
                UploadUtil.uploadFile(configValueUtil.getFileType(), fileName, "temporary", name);
                downloadVO.setName(name);
                downloadVO.setUrl(UploaderUtil.uploaderFile(userInfo.getId() + "#" + name + "#Temporary"));
            } finally {
                if (Collections.singletonList(output).get(0) != null) {
                    output.close();
                }
            }
            }
        } catch (IOException | InvalidFormatException e) {
            e.printStackTrace();
            // Read, parse and write failures are printed and then rethrown unchecked, so the
            // caller gets no DownloadVO.
            throw new RuntimeException(e);
        }
        return downloadVO;
    }

    @Override
    public ActionResult delete(String id) {
        // A missing id deletes nothing but still reports success.
        EcsBudgetAccountEntity entity = this.getInfo(id);
        // The record and all of its descendants are collected.
        List<String> needDelIdList = new ArrayList<>();
        List<String> ids =null;
        if (entity != null) {
            // The record's own id is added first. recursionTreeId then adds its children and all
            // deeper descendants, so the whole subtree is removed in one batch.
            needDelIdList.add(entity.getId());
            List<EcsBudgetAccountEntity> listByParentId = getListByParentId(id);
            if(!listByParentId.isEmpty()){
               List<String> collect= listByParentId.stream().map(EcsBudgetAccountEntity::getId).collect(Collectors.toList());
               ids=collect;
                needDelIdList.addAll(recursionTreeId(collect));
            }
            // removeBatchByIds applies the soft-delete mapping when the entity has one. Without
            // one, the rows are removed physically.
            this.removeBatchByIds(needDelIdList);
        }
        return ActionResult.success("删除成功");
    }
}
