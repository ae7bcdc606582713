/*
 * Keeps per-year budget organization rows, keyed by id plus year, through MyBatis-Plus. It covers
 * paged listing, creation and update, parent-chain path building, name and code checks,
 * permission-filtered listing, and department split and merge with their budget account rows.
 * Paths are built by walking parentId upward one getInfo lookup at a time within one year, and
 * stored descendants are rewritten when a parent changes. Split and merge run in one transaction
 * each: they refuse when any pending budget is positive, disable the old departments and their
 * accounts, and create new department rows copied from OrganizeService. They then write new
 * account rows that receive a share or a sum of the old annual budgets.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.base.EnabledMarkEnum;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.PinYinUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.common.util.treeutil.ListToTreeUtil;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.mapper.EcsBudgetOrganizeMapper;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeCrForm;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeListQuery;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizePagination;
import com.zenrelix.ecs.model.ecsbudgetorganize.EcsBudgetOrganizeUpForm;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartInfoVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartMergeVO;
import com.zenrelix.ecs.model.ecsbudgetorganize.OrganizeDepartSplitVO;
import com.zenrelix.ecs.service.EcsBudgetOrganizeAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.exception.PermissionException;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.OrganizeService;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 预算组织表
 *
 */
@Service
public class EcsBudgetOrganizeServiceImpl extends ServiceImpl<EcsBudgetOrganizeMapper, EcsBudgetOrganizeEntity> implements EcsBudgetOrganizeService {
    /**
     * Supplies the current user: its id, and its administrator flag, which decides the permission
     * branch in getOrganizeListDataPermission.
     */
    @Autowired
    private UserProvider userProvider;
    /**
     * Produces the data-scope query condition applied in getOrganizeListDataPermission.
     */
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Reads and writes the budget account rows, which belong to a department through costDept and
     * year; split, merge and disabling go through it.
     */
    @Autowired
    private EcsBudgetOrganizeAccountService ecsBudgetOrganizeAccountService;
    /**
     * Source of organization records whose properties are copied into new budget organization
     * rows.
     */
    @Autowired
    private OrganizeService organizeService;

    /**
     * Filters by budgetId as a substring match (like), not equality. Orders by year descending
     * unless the caller names a sort field. One page is fetched, and setData stores both the
     * records and the total on the pagination object before returning the records.
     */
    @Override
    public List<EcsBudgetOrganizeEntity> getList(EcsBudgetOrganizePagination ecsBudgetOrganizePagination) {
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();

        List<String> allIdList = new ArrayList<>();
        int total = 0;
        int ecsBudgetOrganizeNum = 0;
        QueryWrapper<EcsBudgetOrganizeEntity> ecsBudgetOrganizeQueryWrapper= new QueryWrapper<>();

        if (StringUtils.isNotEmpty(ecsBudgetOrganizePagination.getBudgetId())) {
            ecsBudgetOrganizeNum++;
            ecsBudgetOrganizeQueryWrapper.lambda().like(EcsBudgetOrganizeEntity::getBudgetId,ecsBudgetOrganizePagination.getBudgetId());
        }
        if (allIdList.size() > 0) {
            ecsBudgetOrganizeQueryWrapper.lambda().in(EcsBudgetOrganizeEntity::getYear, allIdList);
        }

        if (StringUtils.isEmpty(ecsBudgetOrganizePagination.getSidx())) {
            ecsBudgetOrganizeQueryWrapper.lambda().orderByDesc(EcsBudgetOrganizeEntity::getYear);
        } else {
            try {
                String sidx = ecsBudgetOrganizePagination.getSidx();
                EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity = new EcsBudgetOrganizeEntity();
                // sidx must exactly match a declared field name of the entity, and its @TableField
                // value is used as the SQL column. An unknown name raises NoSuchFieldException,
                // which is printed, and the query then runs with no ORDER BY.
                Field declaredField = ecsBudgetOrganizeEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // Only "asc", in any letter case, gives ascending order; every other sort value
                // gives descending.
                ecsBudgetOrganizeQueryWrapper = "asc".equals(ecsBudgetOrganizePagination.getSort().toLowerCase()) ? ecsBudgetOrganizeQueryWrapper.orderByAsc(value) : ecsBudgetOrganizeQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        if ((total > 0 && allIdList.size() > 0) || total == 0) {
            // Page number and page size come straight from the pagination object.
            Page<EcsBudgetOrganizeEntity> page = new Page<>(ecsBudgetOrganizePagination.getCurrentPage(), ecsBudgetOrganizePagination.getPageSize());
            IPage<EcsBudgetOrganizeEntity> userIPage = this.page(page, ecsBudgetOrganizeQueryWrapper);
            return ecsBudgetOrganizePagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsBudgetOrganizeEntity> list = new ArrayList();
            return ecsBudgetOrganizePagination.setData(list, list.size());
        }
    }

    /**
     * Builds the same filter and ordering as getList; dataType then decides whether the result is
     * paged or complete.
     */
    @Override
    public List<EcsBudgetOrganizeEntity> getTypeList(EcsBudgetOrganizePagination ecsBudgetOrganizePagination,String dataType) {
        UserInfo userInfo = userProvider.get();
        String userId = userInfo.getUserId();

        List<String> allIdList = new ArrayList<>();
        int total = 0;
        int ecsBudgetOrganizeNum = 0;
        QueryWrapper<EcsBudgetOrganizeEntity> ecsBudgetOrganizeQueryWrapper= new QueryWrapper<>();

        if (StringUtils.isNotEmpty(ecsBudgetOrganizePagination.getBudgetId())) {
            ecsBudgetOrganizeNum++;
            ecsBudgetOrganizeQueryWrapper.lambda().like(EcsBudgetOrganizeEntity::getBudgetId,ecsBudgetOrganizePagination.getBudgetId());
        }
        if (allIdList.size() > 0) {
            ecsBudgetOrganizeQueryWrapper.lambda().in(EcsBudgetOrganizeEntity::getYear, allIdList);
        }

        if (StringUtils.isEmpty(ecsBudgetOrganizePagination.getSidx())) {
            ecsBudgetOrganizeQueryWrapper.lambda().orderByDesc(EcsBudgetOrganizeEntity::getYear);
        } else {
            try {
                String sidx = ecsBudgetOrganizePagination.getSidx();
                EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity = new EcsBudgetOrganizeEntity();
                Field declaredField = ecsBudgetOrganizeEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsBudgetOrganizeQueryWrapper = "asc".equals(ecsBudgetOrganizePagination.getSort().toLowerCase()) ? ecsBudgetOrganizeQueryWrapper.orderByAsc(value) : ecsBudgetOrganizeQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        // Only dataType "0" pages the result and fills the pagination total.
        if ("0".equals(dataType)){
            if ((total > 0 && allIdList.size() > 0) || total == 0) {
                Page<EcsBudgetOrganizeEntity> page = new Page<>(ecsBudgetOrganizePagination.getCurrentPage(), ecsBudgetOrganizePagination.getPageSize());
                IPage<EcsBudgetOrganizeEntity> userIPage = this.page(page, ecsBudgetOrganizeQueryWrapper);
                return ecsBudgetOrganizePagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsBudgetOrganizeEntity> list = new ArrayList();
                return ecsBudgetOrganizePagination.setData(list, list.size());
            }
        }else {
            // Any other dataType, including null, returns every matching row unpaged and leaves
            // the pagination object untouched.
            return this.list(ecsBudgetOrganizeQueryWrapper);
        }
    }

    /**
     * Looks up the single row for this id in this year, since the same id can exist once per year;
     * returns null when that year has no such row.
     */
    @Override
    public EcsBudgetOrganizeEntity getInfo(String id,String year) {
        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getId, id);
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getYear, year);
        return this.getOne(queryWrapper);
    }

    /**
     * Copies the form's properties into a new entity through a JSON round trip and gives it a
     * fresh uuid. Year, parent and other columns come only from the form; no path or company id is
     * computed here.
     */
    @Override
    public void create(EcsBudgetOrganizeCrForm ecsBudgetOrganizeCrForm) {
       String mainId = RandomUtil.uuId();

        EcsBudgetOrganizeEntity entity = JsonUtil.getJsonToBean(ecsBudgetOrganizeCrForm, EcsBudgetOrganizeEntity.class);
        entity.setId(mainId);
        this.save(entity);
    }

    /**
     * Creates a department row in order: duplicate-name check, category, code, audit fields, then
     * the two derived ids. The derived ids read the parent chain from the database, so parentId
     * and year must already be set on the entity.
     */
    @Override
    public void createDepartment(EcsBudgetOrganizeEntity entity) throws PermissionException {
        // Rejects a name that already exists in the same year under the same parent with the same
        // category. The category compared is the one the caller passed, because the override on
        // the next step comes later.
        if (isExistByFullName(entity, false, false)) {
            throw new PermissionException("名称不能重复");
        }

        // Every row created here gets category "manager", whatever the caller supplied.
        entity.setCategory("manager");

        // Without a code, the first letters of the pinyin spelling of fullName are used.
        if (ObjectUtil.isEmpty(entity.getEnCode())) {
            entity.setEnCode(PinYinUtil.getFirstSpell(entity.getFullName()));
        }

        UserInfo operatorUser = userProvider.get();
        if (StringUtils.isEmpty(entity.getId())) entity.setId(RandomUtil.uuId());
        entity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());
        entity.setCreatorUserId(operatorUser.getUserId());
        entity.setCreatorTime(new Date());
        // organizeIdTree is the comma path from the root to this row, and organizeId is the
        // nearest company among the ancestors; both come from the parent rows of the same year.
        String organizeIdTree = getOrganizeIdTreeALL(entity);
        entity.setOrganizeIdTree(organizeIdTree);
        entity.setOrganizeId(getOrganizeIds(entity));
        this.save(entity);
    }

    /**
     * Applies the form only when a row exists for the id and the form's year; otherwise nothing is
     * written.
     */
    @Override
    public void update(String id, EcsBudgetOrganizeUpForm ecsBudgetOrganizeUpForm) {
        UserInfo userInfo = userProvider.get();

        // The year from the form selects which yearly copy of the id is updated.
        EcsBudgetOrganizeEntity entity = getInfo(id,ecsBudgetOrganizeUpForm.getYear());
        if (entity != null) {
            EcsBudgetOrganizeEntity subentity = JsonUtil.getJsonToBean(ecsBudgetOrganizeUpForm, EcsBudgetOrganizeEntity.class);
            this.update(subentity, Wrappers.<EcsBudgetOrganizeEntity>lambdaUpdate().eq(EcsBudgetOrganizeEntity::getId, id).eq(EcsBudgetOrganizeEntity::getYear, entity.getYear()));
        }
    }

    /**
     * Rewrites the stored organizeIdTree of every descendant reachable through children of the
     * given category, depth first. Each child's path is recomputed from its ancestors in the
     * database, and the child is written before recursing. Grandchildren therefore read the
     * child's new path. Example: moving B from A to X turns child C's path "A,B,C" into "X,B,C".
     */
    @Override
    public void update(EcsBudgetOrganizeEntity entity,String category) {
        // check 是否有下级
        List<EcsBudgetOrganizeEntity> childrenList = getChildrenByCategory(entity.getId(),category);
        if (childrenList.isEmpty()) {
            return;
        }

        // 更新 下级
        for (EcsBudgetOrganizeEntity child : childrenList) {
            // Children are found by parentId and category in any year, while each path is computed
            // in that child's own year.
            String childOrganizeIdTree = getOrganizeIdTreeALL(child);
            this.update(Wrappers.<EcsBudgetOrganizeEntity>lambdaUpdate()
                    .set(EcsBudgetOrganizeEntity::getOrganizeIdTree,childOrganizeIdTree)
                    .eq(EcsBudgetOrganizeEntity::getId,child.getId())
                    .eq(EcsBudgetOrganizeEntity::getYear,child.getYear()));

            update(child,category);
        }
    }

    /**
     * Returns direct children of parentId restricted to one category.
     */
    private List<EcsBudgetOrganizeEntity> getChildrenByCategory(String parentId,String category) {
        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getParentId, parentId);

        // "company" selects company children; every other value, null included, selects
        // "department" children.
        if ("company".equals(category)) {
            queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getCategory, "company");
        } else {
            queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getCategory, "department");
        }

        return this.list(queryWrapper);
    }


    /**
     * Upserts the budget row for this organization and year. The path is computed first from the
     * entity's parentId and year, then a new row is inserted from the organization record or the
     * existing one is updated.
     */
    @Override
    public boolean updateDepartment(String id, EcsBudgetOrganizeEntity entity) {
        entity.setId(id);
        String organizeIdTree = getOrganizeIdTreeALL(entity);
        entity.setOrganizeIdTree(organizeIdTree);

        // Existence is checked per year, so an organization already present for another year still
        // gets a new row for this year.
        EcsBudgetOrganizeEntity existingDept = getInfo(id, entity.getYear());
        OrganizeEntity organizeInfo = organizeService.getInfo(id);

        if (existingDept == null) {
            return createNewDepartment(entity, organizeInfo, organizeIdTree);
        } else {
            return updateExistingDepartment(existingDept, entity, organizeInfo, organizeIdTree);
        }
    }

    /**
     * Starts from the organization record's matching properties, then overrides year, budget,
     * enabled flag, path and deleteMark from the request.
     */
    private boolean createNewDepartment(EcsBudgetOrganizeEntity entity, OrganizeEntity organizeInfo, String organizeIdTree) {
        EcsBudgetOrganizeEntity newDept = new EcsBudgetOrganizeEntity();
        BeanUtil.copyProperties(organizeInfo, newDept);
        newDept.setYear(entity.getYear());
        newDept.setBudgetId(entity.getBudgetId());
        newDept.setEnabledMark(entity.getEnabledMark());
        newDept.setOrganizeIdTree(organizeIdTree);
        newDept.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());
        return save(newDept);
    }

    /**
     * Updates the existing row and, when its parent moved, the stored paths beneath it. A disabled
     * department also stops its budget accounts.
     */
    private boolean updateExistingDepartment(EcsBudgetOrganizeEntity existingDept, EcsBudgetOrganizeEntity entity, OrganizeEntity organizeInfo, String organizeIdTree) {
        String oldParentId = existingDept.getParentId();
        // Compared before the update, while existingDept still holds the old parent from the
        // database.
        boolean parentChanged = !Objects.equals(oldParentId, entity.getParentId());

        UpdateWrapper<EcsBudgetOrganizeEntity> update = Wrappers.update();
        // fullName is taken from the organization record, the other columns from the request; the
        // write also restores deleteMark to not-deleted.
        update.lambda()
                .set(EcsBudgetOrganizeEntity::getFullName, organizeInfo.getFullName())
                .set(EcsBudgetOrganizeEntity::getEnCode, entity.getEnCode())
                .set(EcsBudgetOrganizeEntity::getSortCode, entity.getSortCode())
                .set(EcsBudgetOrganizeEntity::getParentId, entity.getParentId())
                .set(EcsBudgetOrganizeEntity::getOrganizeIdTree, organizeIdTree)
                .set(EcsBudgetOrganizeEntity::getEnabledMark, entity.getEnabledMark())
                .set(EcsBudgetOrganizeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(EcsBudgetOrganizeEntity::getId, existingDept.getId())
                .eq(EcsBudgetOrganizeEntity::getYear, existingDept.getYear());

        boolean result = update(update);

        // Descendant paths embed the old ancestor chain, so they are rewritten only when the
        // parent changed and this row's update reported success.
        if (parentChanged && result) {
            existingDept.setParentId(entity.getParentId());
            existingDept.setOrganizeIdTree(organizeIdTree);
            update(existingDept, existingDept.getCategory());
        }

        // An enabledMark of 0 also stops this department's budget accounts for the year.
        if(entity.getEnabledMark()==0){
            ecsBudgetOrganizeAccountService.stopBudgetAccount(entity.getYear(), entity.getId());
        }
        return result;
    }


    /**
     * Lists non-deleted rows in any year. A keyword matches fullName or enCode as a substring. An
     * empty idAll means no id restriction.
     */
    @Override
    public List<EcsBudgetOrganizeEntity> getListAll(List<String> idAll,String keyWord) {
        boolean flag = false;
        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(keyWord)) {
            flag = true;
            queryWrapper.lambda().and(t -> t.like(EcsBudgetOrganizeEntity::getFullName, keyWord).or().like(EcsBudgetOrganizeEntity::getEnCode, keyWord));
        }
        // Sort keys are sortCode ascending, then creatorTime descending; with a keyword,
        // lastModifyTime descending is added as a third key.
        queryWrapper.lambda().orderByAsc(EcsBudgetOrganizeEntity::getSortCode).orderByDesc(EcsBudgetOrganizeEntity::getCreatorTime);
        if (flag) {
            queryWrapper.lambda().orderByDesc(EcsBudgetOrganizeEntity::getLastModifyTime);
        }
        if (idAll.size() > 0) {
            queryWrapper.lambda().in(EcsBudgetOrganizeEntity::getId, idAll);
        }
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode());
        return this.list(queryWrapper);
    }

    /**
     * Fetches one page through getList with a fresh pagination object, converts it through
     * ListToTreeUtil and the JSON round trip, and keeps only rows whose category is "company".
     */
    @Override
    public List<EcsBudgetOrganizeEntity> getAllCompanyList(String keyWord) {
        // 分页返回 EcsBudgetOrganizeEntity 数据
        EcsBudgetOrganizePagination ecsBudgetOrganizePagination=new EcsBudgetOrganizePagination();
        ecsBudgetOrganizePagination.setKeyword(keyWord);

        List<EcsBudgetOrganizeEntity> data = this.getList(ecsBudgetOrganizePagination);
        List<EcsBudgetOrganizeEntity> list = JsonUtil.getJsonToList(ListToTreeUtil.treeWhere(data, data), EcsBudgetOrganizeEntity.class);
        list = list.stream().filter(t->"company".equals(t.getCategory())).collect(Collectors.toList());
        return list;
    }

    /**
     * Walks from organizeId up through parentId within one year, appending the ids of company rows
     * nearest first. It stops at a missing row or an empty parentId.
     */
    @Override
    public void getCompanyId(String organizeId,String year, List<String> organizeParentIdList) {
        EcsBudgetOrganizeEntity entity = getInfo(organizeId,year);
        if (entity != null) {
            if ("company".equals(entity.getCategory())) {
                organizeParentIdList.add(entity.getId());
            }
            if (StringUtils.isNotEmpty(entity.getParentId())) {
                getCompanyId(entity.getParentId(),year, organizeParentIdList);
            }
        }
    }

    /**
     * Returns the nearest company at or above the entity's parent. Example: parent D (department)
     * under C1 (company) under C0 (company) collects [C1, C0], reversal gives [C0, C1], and the
     * last element C1 is returned.
     */
    @Override
    public String getOrganizeIds(EcsBudgetOrganizeEntity entity) {
        List<String> list = new ArrayList<>();
        getCompanyId(entity.getParentId(),entity.getYear(), list);
        Collections.reverse(list);

        StringBuffer organizeIdTree = new StringBuffer();
        String organizeParentIdTree = organizeIdTree.toString();

        if (StringUtils.isNotEmpty(list)) {
            organizeParentIdTree = list.get(list.size()-1);
        }

        return organizeParentIdTree;
    }

    /**
     * Collects organizeId and every ancestor id of the same year, nearest first, stopping at a
     * missing row or an empty parentId.
     */
    @Override
    public void getOrganizeIdTree(String organizeId, String year, List<String> organizeParentIdList) {
        EcsBudgetOrganizeEntity entity = getInfo(organizeId, year);
        if (entity != null) {
            organizeParentIdList.add(entity.getId());
            if (StringUtils.isNotEmpty(entity.getParentId())) {
                getOrganizeIdTree(entity.getParentId(), year, organizeParentIdList);
            }
        }
    }

    /**
     * Builds the comma-separated root-to-self path from the parent chain plus the entity's own id.
     */
    @Override
    public String getOrganizeIdTreeALL(EcsBudgetOrganizeEntity entity) {
        List<String> list = new ArrayList<>();
        getOrganizeIdTree(entity.getParentId(),entity.getYear(), list);
        // Reversal puts the root first. Example: parent B under root A collects [B, A], then [A,
        // B]; appending C gives ",A,B,C", and dropping the first comma gives "A,B,C".
        Collections.reverse(list);

        StringBuffer organizeIdTree = new StringBuffer();
        for (String organizeParentId : list) {
            organizeIdTree.append("," + organizeParentId);
        }
        organizeIdTree.append("," + entity.getId());

        String organizeParentIdTree = organizeIdTree.toString();
        // The buffer always starts with a comma here, so removing the first one yields the bare
        // path. When no parent row exists for the year, the result is just the entity's id.
        if (StringUtils.isNotEmpty(organizeParentIdTree)) {
            organizeParentIdTree = organizeParentIdTree.replaceFirst(",", "");
        }

        return organizeParentIdTree;
    }

    /**
     * With isCheck false, a name in the same year counts only when a match also has the same
     * parentId and category; deleted rows are included. isFilter excludes the entity's own id so
     * that editing does not match itself.
     */
    @Override
    public boolean isExistByFullName(EcsBudgetOrganizeEntity entity, boolean isCheck, boolean isFilter) {
        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getFullName, entity.getFullName());
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getYear, entity.getYear());

        // The parent and category comparison is done in Java over all rows of that name and year.
        if (!isCheck) {
            if (isFilter) {
                queryWrapper.lambda().ne(EcsBudgetOrganizeEntity::getId, entity.getId());
            }
            List<EcsBudgetOrganizeEntity> entityList = this.list(queryWrapper);
            if (entityList.size() > 0) {
                for (EcsBudgetOrganizeEntity organizeEntity : entityList) {
                    if (organizeEntity != null) {
                        if (organizeEntity.getParentId().equals(entity.getParentId())) {
                            if (organizeEntity.getCategory().equals(entity.getCategory())) {
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            // With isCheck true, any non-deleted row of that name and year counts, whatever its
            // parent or category.
            queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode());
            return this.count(queryWrapper) > 0;
        }
    }

    /**
     * Returns true when the code is free for this id in the year. It fails when another row holds
     * the code, or when any row holds it and no id was given, as on creation.
     */
    @Override
    public boolean checkCodeUnique(String code, String id,String year) {
        LambdaQueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(EcsBudgetOrganizeEntity::getEnCode, code);
        queryWrapper.eq(EcsBudgetOrganizeEntity::getYear, year);
        // The raw "limit 1" means only the first matching row is examined.
        queryWrapper.last("limit 1");
        EcsBudgetOrganizeEntity entity = this.getOne(queryWrapper);
        if (ObjectUtil.isNotNull(entity)) {
            // A found row is acceptable only when it is the same id being edited.
            if (StringUtils.isEmpty(id) || !entity.getId().equals(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opposite sense to checkCodeUnique: true means some other row in the year uses the code. Rows
     * of every deleteMark are counted, and a non-empty id excludes itself.
     */
    @Override
    public boolean isExistByEnCode(String enCode, String id, String year) {
        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getEnCode, enCode);
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getYear, year);
        if (!StringUtils.isEmpty(id)) {
            queryWrapper.lambda().ne(EcsBudgetOrganizeEntity::getId, id);
        }
        return this.count(queryWrapper) > 0;
    }

    /**
     * Builds the visible list in stages. It applies the user's data scope, then year, budget,
     * organization and enabled filters. It then adds ancestor rows, or descendant rows for ids in
     * validInputs, plus the row with id "1" and the matching row under it.
     */
    @Override
    public List<EcsBudgetOrganizeEntity> getOrganizeListDataPermission(EcsBudgetOrganizeListQuery query) {
        UserInfo userInfo = userProvider.get();
        String organizeId = "";
        // An organizeId contained in this set takes the downward expansion branch below; any other
        // non-blank id takes the upward walk.
        Set<String> validInputs = new HashSet<>();
        validInputs.add("12");
        validInputs.add("14");
        validInputs.add("2");
        validInputs.add("3");
        validInputs.add("9");
        // 创建查询条件
        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        // 获取管辖权限下的公司数据
        if (Objects.nonNull(query.getMenuId())&&query.getIsAuth()==1&&!userProvider.get().getIsAdministrator()) {
            // The scope applies only with a menuId, isAuth 1 and a non-administrator. An empty
            // condition means the user may see nothing, so an empty list is returned before any
            // query runs.
            Object companyAuth = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, query.getMenuId(), "ecs_budget_organize"));
            if (ObjectUtil.isEmpty(companyAuth)) {
                return new ArrayList<EcsBudgetOrganizeEntity>();
            }
            // The returned condition replaces the local wrapper, so every filter below is added on
            // top of the user's scope.
            queryWrapper = (QueryWrapper<EcsBudgetOrganizeEntity>) companyAuth;
        }
        queryWrapper.lambda().orderByAsc(EcsBudgetOrganizeEntity::getSortCode);
        // Year and budget filters are added only when non-blank.
        queryWrapper.lambda().eq(StrUtil.isNotBlank(query.getYear()), EcsBudgetOrganizeEntity::getYear, query.getYear());
        queryWrapper.lambda().eq(StrUtil.isNotBlank(query.getBudgetId()),EcsBudgetOrganizeEntity::getBudgetId, query.getBudgetId());

        // Administrators may pass company, which takes precedence over organizeId; other users
        // always use organizeId.
        if(userProvider.get().getIsAdministrator()){
            if(StrUtil.isBlank(query.getCompany())){
                organizeId=query.getOrganizeId();
            }else {
                organizeId=query.getCompany();
            }
        }else {
            organizeId=query.getOrganizeId();
        }

        // 如果组织机构id不为空，则查询该组织机构下的预算组织数据,包括归属该部门的预算组织
        if (StrUtil.isNotBlank(organizeId)) {
            // Copied into an effectively final variable so the lambda can use it. Rows match when
            // their company id equals it or when they are its direct children.
            String finalOrganizeId = organizeId;
            queryWrapper.lambda().and(condition -> condition.eq(EcsBudgetOrganizeEntity::getOrganizeId, finalOrganizeId).or().eq(EcsBudgetOrganizeEntity::getParentId, finalOrganizeId));
        }
        if (query.getEnabledMark() != null) {
            queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getEnabledMark, query.getEnabledMark());
        }
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode());
        // This is the base list; the steps below only append rows to it.
        List<EcsBudgetOrganizeEntity> list = this.list(queryWrapper);

        // 如果获取到的组织id不为空，则查询该组织机构下的预算组织数据
        if (StrUtil.isNotBlank(organizeId)) {
            // Upward walk: each row on the path from organizeId, excluding the top row whose
            // parentId is empty, is appended if absent. Example: D under C under root R appends D
            // and C, then stops at R.
            if (!validInputs.contains(organizeId)) {
                String currentId = organizeId;
                // 逐级向上查询父级预算组织
                while (true) {
                    // Looked up in the query's year, so a row missing in that year ends the walk.
                    EcsBudgetOrganizeEntity currentEntity = this.getOrganizeEntity(currentId, query.getYear());
                    if (currentEntity == null) {
                        break;
                    }
                    String parentId = currentEntity.getParentId();
                    if (parentId == null || parentId.isEmpty()) {
                        break;
                    }
                    // 判断当前部门是否存在
                    boolean exists = list.stream().anyMatch(entity -> entity.getId().equals(currentEntity.getId()));
                    if (!exists) {
                        // 如果当前部门不存在，则添加
                        list.add(currentEntity);
                    }
                    currentId = parentId;
                }
            } else {
                String filterOrganizeId = organizeId;
                // Rows whose organizeId differs from the given id are expanded to all their
                // enabled, non-deleted descendants, appended to the list.
                List<EcsBudgetOrganizeEntity> filteredList = list.stream().filter(entity -> !entity.getOrganizeId().equals(filterOrganizeId)).collect(Collectors.toList());
                List<String> filteredIds = filteredList.stream().map(EcsBudgetOrganizeEntity::getId).collect(Collectors.toList());
                filteredIds.forEach(filteredId -> {
                    // Each expansion starts with its own empty visited set.
                    list.addAll(getSubDepartmentsRecursively(filteredId, query.getYear(), new HashSet<>()));
                });
                // The row with id "1" for the year is appended when it exists and is not already
                // listed.
                EcsBudgetOrganizeEntity budgetOrganizeEntity = getOne(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getId, "1").eq(EcsBudgetOrganizeEntity::getYear, query.getYear()));
                if (budgetOrganizeEntity != null && list.stream().noneMatch(entity -> entity.getId().equals(budgetOrganizeEntity.getId()))) {
                    list.add(budgetOrganizeEntity);
                }
            }
        } else {
            EcsBudgetOrganizeEntity budgetOrganizeEntity = getOne(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getId, "1").eq(EcsBudgetOrganizeEntity::getYear, query.getYear()));
            if (budgetOrganizeEntity != null && list.stream().noneMatch(entity -> entity.getId().equals(budgetOrganizeEntity.getId()))) {
                list.add(budgetOrganizeEntity);
            }
        }

        // 如果列表不为空且包含归属于公司的预算组织，则将其添加到结果列表中
        if (CollectionUtil.isNotEmpty(list)) {
            // Also appends the row directly under "1" whose organizeId equals the chosen id; with
            // a blank id, that condition compares against the blank value.
            EcsBudgetOrganizeEntity organizeEntity = getOne(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getParentId, "1").eq(EcsBudgetOrganizeEntity::getOrganizeId, organizeId).eq(EcsBudgetOrganizeEntity::getYear, query.getYear()));
            if (organizeEntity != null && list.stream().noneMatch(entity -> entity.getId().equals(organizeEntity.getId()))) {
                list.add(organizeEntity);
            }
        }

        return list;
    }

    /**
     * Depth first, each level is added before its subtrees. processedIds stops a repeated id, so a
     * cyclic parent link ends. Only enabled, non-deleted children are followed, so a disabled
     * child hides its whole subtree.
     */
    private List<EcsBudgetOrganizeEntity> getSubDepartmentsRecursively(String organizeId, String year, Set<String> processedIds) {
        List<EcsBudgetOrganizeEntity> result = new ArrayList<>();
        if (processedIds.contains(organizeId)) {
            return result;
        }
        processedIds.add(organizeId);

        QueryWrapper<EcsBudgetOrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetOrganizeEntity::getParentId, organizeId)
                .eq(EcsBudgetOrganizeEntity::getYear, year)
                .eq(EcsBudgetOrganizeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(EcsBudgetOrganizeEntity::getEnabledMark, EnabledMarkEnum.ENABLE.getCode());
        List<EcsBudgetOrganizeEntity> subDepartments = this.list(queryWrapper);
        result.addAll(subDepartments);

        for (EcsBudgetOrganizeEntity subDepartment : subDepartments) {
            result.addAll(getSubDepartmentsRecursively(subDepartment.getId(), year, processedIds));
        }
        return result;
    }

    /**
     * Single row by id and year, or null.
     */
    private EcsBudgetOrganizeEntity getOrganizeEntity(String organizeId, String year) {
        return this.getOne(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getId, organizeId).eq(EcsBudgetOrganizeEntity::getYear, year));
    }

    /**
     * Returns all non-deleted organizations from OrganizeService ordered by sortCode; this method
     * applies no user-based filter.
     */
    @Override
    public List<OrganizeEntity> getZXOrganizeListDataPermission() {
        UserInfo userInfo = userProvider.get();
        QueryWrapper<OrganizeEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().orderByAsc(OrganizeEntity::getSortCode);
        queryWrapper.lambda().eq(OrganizeEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode());
        List<OrganizeEntity> list = organizeService.list(queryWrapper);
        return list;
    }

    /**
     * Soft delete: sets deleteMark to 1 for this id and year only. Children and budget accounts
     * are left as they are, and a null entity does nothing.
     */
    @Override
    public void delete(EcsBudgetOrganizeEntity entity) {
        if (entity != null) {
            this.update(Wrappers.<EcsBudgetOrganizeEntity>lambdaUpdate()
                    .set(EcsBudgetOrganizeEntity::getDeleteMark, 1)
                    .eq(EcsBudgetOrganizeEntity::getId, entity.getId())
                    .eq(EcsBudgetOrganizeEntity::getYear, entity.getYear()));
        }
    }

    /**
     * Splits a department within one transaction, rolled back on any exception. Type "1" keeps the
     * old department and moves budget shares out of its accounts. Type "2" disables the old
     * department and all its accounts, then gives new departments their shares.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ActionResult departmentSplit(OrganizeDepartSplitVO splitVO) {
        String type = splitVO.getType();
        String year = splitVO.getYear();
        // 判断当前部门是否有待审批的金额
        List<EcsBudgetOrganizeAccountEntity> accountEntityList = ecsBudgetOrganizeAccountService.list(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaQuery()
                .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
                .eq(EcsBudgetOrganizeAccountEntity::getCostDept, splitVO.getId()));

        // Sums pending amounts over every account row of the department in the year; no rows sum
        // to zero.
        BigDecimal totalPendingBudget = accountEntityList.stream()
                .map(EcsBudgetOrganizeAccountEntity::getPendingBudget)
                .reduce(BigDecimal.ZERO, BigDecimal::add);

        // Any positive pending amount returns a failure before anything is written.
        if (totalPendingBudget.compareTo(BigDecimal.ZERO) > 0) {
            return ActionResult.fail("该部门有未审批结束报销,不允许拆分");
        }

        // 根据type进入不同的分支
        switch (type) {
            // Type "1" only renames the department; its accounts stay active and are reduced later
            // in splitAccountBudget.
            case "1":
                // 更新部门名称
                updateDepartmentName(splitVO);
                break;
            // Type "2" disables the department and every one of its account rows for the year; the
            // originals keep their amounts.
            case "2":
                // 2.1生成个新部门，并按照传入的比例划分预算
                // 2.2当前部门失效
                // 2.3当前部门的预算全部失效，并按照传入的比例给新部门分配预算
                disableDepartment(splitVO);
                // 停用预算
                ecsBudgetOrganizeAccountService.update(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaUpdate()
                        .set(EcsBudgetOrganizeAccountEntity::getEnabledMark, 0)
                        .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
                        .eq(EcsBudgetOrganizeAccountEntity::getCostDept, splitVO.getId()));
                break;
            // Any other type throws, which rolls the transaction back.
            default:
                throw new IllegalArgumentException("无效的拆分类型");
        }

        // accountEntityList was loaded before the disable step, so the new rows copy the fields as
        // they were read, including enabledMark.
        return saveEcsOrg(accountEntityList, splitVO);
    }

    /**
     * Merges departments in one transaction. It checks pending amounts, creates the target
     * department, sums the old budgets per account key, disables the old departments and accounts,
     * then inserts the summed accounts.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public ActionResult departmentMerge(OrganizeDepartMergeVO mergeVO) {
        String year = mergeVO.getYear();
        List<OrganizeDepartInfoVO> departInfoVOList = mergeVO.getOrganizeDepartInfoVOList();

        // Check pending budgets
        for (OrganizeDepartInfoVO departInfo : departInfoVOList) {
            // The first department with a positive pending amount stops the merge before any
            // write.
            BigDecimal totalPendingBudget = getTotalPendingBudget(year, departInfo.getId());
            if (totalPendingBudget.compareTo(BigDecimal.ZERO) > 0) {
                return ActionResult.fail(departInfo.getFullName() + "有未审批结束报销,不允许拆分");
            }
        }

        // Create new department
        EcsBudgetOrganizeEntity organizeEntity = createNewDepartment(mergeVO);

        // Merge budgets
        List<EcsBudgetOrganizeAccountEntity> newAccountEntityList = mergeBudgets(departInfoVOList, year, organizeEntity.getId(), mergeVO.getCompanyId());

        // Disable old departments and their budgets
        disableDepartmentsAndBudgets(departInfoVOList, year);

        // Save new budgets
        ecsBudgetOrganizeAccountService.saveBatch(newAccountEntityList);

        return ActionResult.success("合并成功");
    }

    /**
     * Returns ids of all descendants of parentId in the year, excluding parentId itself.
     */
    @Override
    public List<String> getListTreeId(String parentId, String year) {
        List<String> listByParentId = this.getListByParentId(parentId, year).stream().map(item -> item.getId()).collect(Collectors.toList());
        List<String> strings = this.recursionTreeId(listByParentId, year);
        return strings;
    }
    /**
     * Adds the whole current level first, then appends each item's subtree in turn. Example:
     * children [A, B] of P, with A1 under A, gives [A, B, A1]. Deleted and disabled rows are
     * included because getListByParentId does not filter them.
     */
    public List<String> recursionTreeId(List<String> currentLevelIds, String year) {
        List<String> returnIds = new ArrayList<>();
        if (currentLevelIds == null || currentLevelIds.isEmpty()) {
            return returnIds;
        }
        returnIds.addAll(currentLevelIds);

        for (String itemId : currentLevelIds) {
            List<EcsBudgetOrganizeEntity> childEntities = this.getListByParentId(itemId, year);
            if (!ObjectUtil.isEmpty(childEntities)) {
                List<String> childIds = childEntities.stream()
                        .map(EcsBudgetOrganizeEntity::getId)
                        .collect(Collectors.toList());
                // 递归处理子节点
                returnIds.addAll(recursionTreeId(childIds, year));
            }
        }
        return returnIds;
    }

    /**
     * Direct children of one parent in one year, ordered by sortCode, with no deleteMark or
     * enabledMark filter.
     */
    @Override
    public List<EcsBudgetOrganizeEntity> getListByParentId(String parentId, String year) {
        QueryWrapper<EcsBudgetOrganizeEntity> childrenQuery=new QueryWrapper<>();
        childrenQuery.lambda().eq(EcsBudgetOrganizeEntity::getParentId,parentId)
                .eq(EcsBudgetOrganizeEntity::getYear,year)
                .orderByAsc(EcsBudgetOrganizeEntity::getSortCode);
        List<EcsBudgetOrganizeEntity> list = this.list(childrenQuery);
        return list;
    }

    /**
     * Sums pendingBudget over the department's account rows for the year; zero when there are
     * none.
     */
    private BigDecimal getTotalPendingBudget(String year, String costDeptId) {
        List<EcsBudgetOrganizeAccountEntity> accountEntities = ecsBudgetOrganizeAccountService.list(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaQuery()
                .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
                .eq(EcsBudgetOrganizeAccountEntity::getCostDept, costDeptId));

        return accountEntities.stream()
                .map(EcsBudgetOrganizeAccountEntity::getPendingBudget)
                .reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    /**
     * Builds the merge target from the organization record named by mergeVO's id. Matching
     * properties are copied, so the saved row carries that organization's id, which becomes the
     * new costDept.
     */
    private EcsBudgetOrganizeEntity createNewDepartment(OrganizeDepartMergeVO mergeVO) {
        OrganizeEntity serviceOne = organizeService.getOne(Wrappers.<OrganizeEntity>lambdaQuery().eq(OrganizeEntity::getId, mergeVO.getId()));
        EcsBudgetOrganizeEntity organizeEntity = new EcsBudgetOrganizeEntity();
        BeanUtil.copyProperties(serviceOne, organizeEntity);
        organizeEntity.setBudgetId(mergeVO.getBudgetId());
        organizeEntity.setYear(mergeVO.getYear());
        save(organizeEntity);
        return organizeEntity;
    }

    /**
     * Adds annualBudget per account key across every listed department's accounts for the year.
     * Example: X holds A1/P with 100 and Y holds A1/P with 50, so key "A1|P|" sums to 150. Rows
     * are read whatever their enabledMark.
     */
    private List<EcsBudgetOrganizeAccountEntity> mergeBudgets(List<OrganizeDepartInfoVO> departInfoVoList, String year, String newCostDeptId, String companyId) {
        Map<String, BigDecimal> annualBudgetMap = new HashMap<>();

        for (OrganizeDepartInfoVO depart : departInfoVoList) {
            List<EcsBudgetOrganizeAccountEntity> accountEntities = ecsBudgetOrganizeAccountService.list(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaQuery()
                    .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
                    .eq(EcsBudgetOrganizeAccountEntity::getCostDept, depart.getId()));

            for (EcsBudgetOrganizeAccountEntity account : accountEntities) {
                String key = createKey(account);
                // merge either inserts the first amount for a key or adds to the existing sum.
                annualBudgetMap.merge(key, account.getAnnualBudget(), BigDecimal::add);
            }
        }

        return createNewAccounts(newCostDeptId, companyId, year, annualBudgetMap);
    }

    /**
     * Null project and writeProject become empty strings so every key has three parts. Example:
     * account A1, no project, writeProject W gives "A1||W".
     */
    private String createKey(EcsBudgetOrganizeAccountEntity account) {
        return String.join("|", account.getAccountId(), StrUtil.nullToEmpty(account.getProject()), StrUtil.nullToEmpty(account.getWriteProject()));
    }

    /**
     * Creates one new account row per merged key, with the summed amount as both annual and
     * initial budget and zero used and pending amounts. Rows come out in HashMap order.
     */
    private List<EcsBudgetOrganizeAccountEntity> createNewAccounts(String costDeptId, String companyId, String year, Map<String, BigDecimal> annualBudgets) {
        List<EcsBudgetOrganizeAccountEntity> newAccounts = new ArrayList<>();
        for (Map.Entry<String, BigDecimal> entry : annualBudgets.entrySet()) {
            // String.split drops trailing empty strings: "A1|P|" gives [A1, P] and "A1||" gives
            // [A1], hence the length checks below. "A1||W" keeps the middle empty string.
            String[] split = entry.getKey().split("\\|");
            EcsBudgetOrganizeAccountEntity newAcc = new EcsBudgetOrganizeAccountEntity();
            String mainId = RandomUtil.uuId();
            newAcc.setId(mainId);
            newAcc.setId(RandomUtil.uuId());
            newAcc.setAccountId(split[0]);
            // An empty project part becomes null again, matching the original null before
            // createKey.
            newAcc.setProject(split.length > 1 ? StrUtil.emptyToNull(split[1]) : null);
            if (split.length == 3) {
                newAcc.setWriteProject(split[2]);
            }
            newAcc.setAnnualUseBudget(BigDecimal.ZERO);
            newAcc.setPendingBudget(BigDecimal.ZERO);
            newAcc.setCreatorTime(new Date());
            newAcc.setAnnualBudget(entry.getValue());
            newAcc.setInitBudget(entry.getValue());
            newAcc.setCostDept(costDeptId);
            newAcc.setYear(year);
            newAcc.setOrganizeId(companyId);
            newAccounts.add(newAcc);
        }
        return newAccounts;
    }

    /**
     * For each listed department, sets enabledMark 0 on its budget row and on all of its account
     * rows for the year.
     */
    private void disableDepartmentsAndBudgets(List<OrganizeDepartInfoVO> departInfoVOList, String year) {
        for (OrganizeDepartInfoVO departInfo : departInfoVOList) {
            this.update(Wrappers.<EcsBudgetOrganizeEntity>lambdaUpdate()
                    .set(EcsBudgetOrganizeEntity::getEnabledMark, 0)
                    .eq(EcsBudgetOrganizeEntity::getId, departInfo.getId())
                    .eq(EcsBudgetOrganizeEntity::getYear, year));

            ecsBudgetOrganizeAccountService.update(Wrappers.<EcsBudgetOrganizeAccountEntity>lambdaUpdate()
                    .set(EcsBudgetOrganizeAccountEntity::getEnabledMark, 0)
                    .eq(EcsBudgetOrganizeAccountEntity::getYear, year)
                    .eq(EcsBudgetOrganizeAccountEntity::getCostDept, departInfo.getId()));
        }
    }

    /**
     * Changes only fullName of the department row for this id and year.
     */
    private void updateDepartmentName(OrganizeDepartSplitVO splitAndMergeVO) {
        this.update(Wrappers.<EcsBudgetOrganizeEntity>lambdaUpdate()
                .set(EcsBudgetOrganizeEntity::getFullName, splitAndMergeVO.getFullName())
                .eq(EcsBudgetOrganizeEntity::getId, splitAndMergeVO.getId())
                .eq(EcsBudgetOrganizeEntity::getYear, splitAndMergeVO.getYear()));
    }

    /**
     * Sets enabledMark 0 on the department row for this id and year; its accounts are disabled
     * separately by the caller.
     */
    private void disableDepartment(OrganizeDepartSplitVO splitAndMergeVO) {
        this.update(Wrappers.<EcsBudgetOrganizeEntity>lambdaUpdate()
                .set(EcsBudgetOrganizeEntity::getEnabledMark, 0)
                .eq(EcsBudgetOrganizeEntity::getId, splitAndMergeVO.getId())
                .eq(EcsBudgetOrganizeEntity::getYear, splitAndMergeVO.getYear()));

    }

    /**
     * For each target department, copies the organization record into a new budget row for the
     * split's year and budget, then gives it its share of every source account when the ratio is
     * positive. The success result is returned after all targets are handled.
     */
    private ActionResult saveEcsOrg(List<EcsBudgetOrganizeAccountEntity> accountEntityList, OrganizeDepartSplitVO splitAndMergeVO) {
        List<OrganizeDepartInfoVO> organizeDepartInfoList = splitAndMergeVO.getOrganizeDepartInfoVOList();
        // 生成新的部门
        for (OrganizeDepartInfoVO vo : organizeDepartInfoList) {
            OrganizeEntity serviceOne = organizeService.getOne(Wrappers.<OrganizeEntity>lambdaQuery().eq(OrganizeEntity::getId, vo.getId()));
            BigDecimal ratio = vo.getRatio();
            EcsBudgetOrganizeEntity organizeEntity = new EcsBudgetOrganizeEntity();
            BeanUtil.copyProperties(serviceOne, organizeEntity);
            organizeEntity.setBudgetId(splitAndMergeVO.getBudgetId());
            // The new budget row takes the organization's id, so each target id must not already
            // have a row for this year.
            organizeEntity.setId(serviceOne.getId());
            organizeEntity.setYear(splitAndMergeVO.getYear());
            save(organizeEntity);
            // A ratio of zero or less creates the department without any account rows.
            if (ratio.compareTo(BigDecimal.ZERO) > 0) {
                splitAccountBudget(organizeEntity.getId(), accountEntityList, splitAndMergeVO.getCompanyId(), splitAndMergeVO.getType(), ratio);
            }
        }
        return ActionResult.success("新增部门成功");
    }

    /**
     * Creates one new account per source row for the target department, holding ratio percent of
     * that row's annual budget. Example: annual 1000 at ratio 30 gives 300; for type "1" the
     * source drops to 700.
     */
    private void splitAccountBudget(String id, List<EcsBudgetOrganizeAccountEntity> accountEntityList, String companyId, String type, BigDecimal ratio) {
        List<EcsBudgetOrganizeAccountEntity> newAccountEntities = new ArrayList<>();
        List<EcsBudgetOrganizeAccountEntity> updatedEntities = new ArrayList<>();
        for (EcsBudgetOrganizeAccountEntity organizeAccountEntity : accountEntityList) {
            BigDecimal originalAmount = organizeAccountEntity.getAnnualBudget();
            BigDecimal splitAmount = BigDecimal.ZERO;

            if (originalAmount.compareTo(BigDecimal.ZERO) > 0) {
                // Dividing by 100 always terminates, so divide without a scale cannot throw. For
                // type "1" the reduced amount stays on the shared in-memory row, so a second
                // target at 20 percent receives 140 of the remaining 700.
                splitAmount = originalAmount.multiply(ratio.divide(BigDecimal.valueOf(100)));
                if ("1".equals(type)) {
                    originalAmount = originalAmount.subtract(splitAmount);
                    organizeAccountEntity.setAnnualBudget(originalAmount);
                    updatedEntities.add(organizeAccountEntity);
                }
            }

            EcsBudgetOrganizeAccountEntity newEntity = new EcsBudgetOrganizeAccountEntity();
            String mainId = RandomUtil.uuId();
            // Copies every field of the source account first, including year, accountId, project
            // and writeProject, then overrides the id, amounts, company, department and creation
            // time.
            BeanUtil.copyProperties(organizeAccountEntity, newEntity);
            newEntity.setId(mainId);
            newEntity.setAnnualBudget(splitAmount);
            newEntity.setInitBudget(splitAmount);
            newEntity.setOrganizeId(companyId);
            newEntity.setCostDept(id);
            newEntity.setAnnualUseBudget(BigDecimal.ZERO);
            newEntity.setPendingBudget(BigDecimal.ZERO);
            newEntity.setCreatorTime(new Date());
            newAccountEntities.add(newEntity);
        }

        // Only type "1" persists the reduced source amounts, by id.
        if ("1".equals(type)) {
            ecsBudgetOrganizeAccountService.updateBatchById(updatedEntities);
        }

        // New rows are created even for sources with no positive budget, with zero amounts.
        ecsBudgetOrganizeAccountService.saveBatch(newAccountEntities);
    }
}
