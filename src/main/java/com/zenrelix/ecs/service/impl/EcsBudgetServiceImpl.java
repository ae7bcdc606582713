/*
 * Manages budget records: a filtered, paged listing (with the caller's data-permission condition
 * for non-administrators on the PC client), lookups by company or id, and create, update and
 * delete. Creation turns the submitted timestamp into a budget year and refuses a second budget
 * for the same company and year. It then saves the budget row, its control modes when the control
 * type is "2", and per-year snapshots of the company, all its descendant organizations and
 * organization "1". If the year has no account rows yet, it also copies the previous year's
 * account tree under fresh ids. Update rewrites the main row and replaces its control modes.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBudgetAccountEntity;
import com.zenrelix.ecs.entity.EcsBudgetControlModeEntity;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.mapper.EcsBudgetMapper;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetCrForm;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetPagination;
import com.zenrelix.ecs.model.ecsbudget.EcsBudgetUpForm;
import com.zenrelix.ecs.model.ecsbudgetaccount.EcsBudgetAccountInfoVO;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsBudgetControlModeService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.ecs.service.EcsBudgetService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.OrganizeService;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *
 *  服务实现类
 *
 */
@Service
public class EcsBudgetServiceImpl extends ServiceImpl<EcsBudgetMapper, EcsBudgetEntity> implements EcsBudgetService {

    /**
     * Organization source used both to snapshot single enabled organizations and to walk the
     * parent/child tree below a company.
     */
    @Autowired
    private OrganizeService organizeService;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    @Autowired
    private EcsBudgetControlModeService budgetControlModeService;
    @Autowired
    private EcsBudgetOrganizeService budgetOrganizeService;
    @Autowired
    private EcsBudgetAccountService accountService;

    /**
     * Builds one query wrapper step by step (permission condition first, then filters, then
     * ordering) and runs it as a page, storing the records and total back into the pagination
     * object.
     */
    @Override
    public List<EcsBudgetEntity> getList(EcsBudgetPagination ecsBudgetPagination){
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsBudgetNum = 0;
        QueryWrapper<EcsBudgetEntity> ecsBudgetQueryWrapper = new QueryWrapper<>();

        boolean pcPermission = true;
        boolean appPermission = false;
        // The client type comes from the "jsbos-origin" header; only the exact value "pc" counts
        // as PC.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        // With pcPermission fixed true, every non-administrator on PC gets the menu's
        // data-permission condition; administrators skip it and see all rows.
        if (isPc && pcPermission && !userProvider.get().getIsAdministrator()) {
            // The authorize service receives the current wrapper and returns the wrapper to use;
            // an empty result means no role condition applies, so the caller gets an empty list.
            Object data = authorizeService.getCondition(new AuthorizeConditionModel(ecsBudgetQueryWrapper, ecsBudgetPagination.getMenuId(), "ecs_budget"));
            // 判断有无角色添加失败
            if (ObjectUtil.isEmpty(data)) {
                return new ArrayList<>();
            }
            // Replacing the local wrapper means every filter added below is appended to the
            // permission condition rather than to a fresh query.
            ecsBudgetQueryWrapper = (QueryWrapper<EcsBudgetEntity>) data;
        }
        // appPermission is fixed false, so this block never runs for non-PC callers and they are
        // not restricted by data permissions.
        if (!isPc && appPermission && !userProvider.get().getIsAdministrator()) {
            Object data = authorizeService.getCondition(new AuthorizeConditionModel(ecsBudgetQueryWrapper, ecsBudgetPagination.getMenuId(), "ecs_budget"));
            // 判断有无角色添加失败
            if (ObjectUtil.isEmpty(data)) {
                return new ArrayList<>();
            }
            ecsBudgetQueryWrapper = (QueryWrapper<EcsBudgetEntity>) data;
        }
        if (StringUtils.isNotEmpty(ecsBudgetPagination.getCompanyId())){
            ecsBudgetNum = ecsBudgetNum + 1;
            ecsBudgetQueryWrapper.lambda().eq(EcsBudgetEntity::getCompanyId, ecsBudgetPagination.getCompanyId());
        }
        // Soft-deleted rows are excluded on every call, whatever filters are supplied.
        ecsBudgetQueryWrapper.lambda().eq(EcsBudgetEntity::getDeleteMark,0);

        if (StringUtils.isNotEmpty(ecsBudgetPagination.getName())){
            ecsBudgetNum = ecsBudgetNum + 1;
            // Name is a substring match, while company and control type must match exactly.
            ecsBudgetQueryWrapper.lambda().like(EcsBudgetEntity::getName, ecsBudgetPagination.getName());
        }
        if (StringUtils.isNotEmpty(ecsBudgetPagination.getControlType())){
            ecsBudgetNum = ecsBudgetNum + 1;
            ecsBudgetQueryWrapper.lambda().eq(EcsBudgetEntity::getControlType, ecsBudgetPagination.getControlType());
        };
        if(AllIdList.size() > 0){
            ecsBudgetQueryWrapper.lambda().in(EcsBudgetEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsBudgetPagination.getSidx())){
            ecsBudgetQueryWrapper.lambda().orderByDesc(EcsBudgetEntity::getId);
        }else{
            try {
                String columnName = ecsBudgetPagination.getSidx();//获取排序的字段
                // 获取 EcsBudgetEntity 类的 Class 对象
                EcsBudgetEntity ecsBudgetEntity = new EcsBudgetEntity();
                Class<?> clazz = ecsBudgetEntity.getClass();
                // 获取要检查注解的字段对象
                Field field = clazz.getDeclaredField(columnName);
                // 设置字段对象的可访问性为 true
                field.setAccessible(true);
                // 获取字段上的 TableField 注解及其列名
                TableField tableFieldAnnotation = field.getAnnotation(TableField.class);
                // The column named in the field's TableField annotation is what goes into ORDER
                // BY.
                columnName = tableFieldAnnotation.value();
                // 按排序方向添加排序条件
                ecsBudgetQueryWrapper = "asc".equals(ecsBudgetPagination.getSort().toLowerCase()) ? ecsBudgetQueryWrapper.orderByAsc(columnName) : ecsBudgetQueryWrapper.orderByDesc(columnName);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }

        //分页
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            Page<EcsBudgetEntity> page = new Page<>(ecsBudgetPagination.getCurrentPage(), ecsBudgetPagination.getPageSize());
            IPage<EcsBudgetEntity> userIPage = this.page(page, ecsBudgetQueryWrapper);
            // setData records the page's rows and the overall match count in the pagination object
            // and returns the rows.
            return ecsBudgetPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsBudgetEntity> list = new ArrayList<>();
            return ecsBudgetPagination.setData(list, list.size());
        }
    }

    /**
     * Same company, name and sort handling as getList, but with no permission condition and no
     * delete-mark filter; dataType "0" returns one page, any other value returns every matching
     * row.
     */
    @Override
    public List<EcsBudgetEntity> getTypeList(EcsBudgetPagination ecsBudgetPagination, String dataType){
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;
        int ecsBudgetNum = 0;
        QueryWrapper<EcsBudgetEntity> ecsBudgetQueryWrapper = new QueryWrapper<>();
        if (StringUtils.isNotEmpty(ecsBudgetPagination.getCompanyId())){
            ecsBudgetNum = ecsBudgetNum + 1;
            ecsBudgetQueryWrapper.lambda().eq(EcsBudgetEntity::getCompanyId, ecsBudgetPagination.getCompanyId());
        }
        if (StringUtils.isNotEmpty(ecsBudgetPagination.getName())){
            ecsBudgetNum = ecsBudgetNum + 1;
            ecsBudgetQueryWrapper.lambda().like(EcsBudgetEntity::getName, ecsBudgetPagination.getName());
        }
        if(AllIdList.size() > 0){
            ecsBudgetQueryWrapper.lambda().in(EcsBudgetEntity::getId, AllIdList);
        }
        //排序
        if(StringUtils.isEmpty(ecsBudgetPagination.getSidx())){
            ecsBudgetQueryWrapper.lambda().orderByDesc(EcsBudgetEntity::getId);
        }else{
            try {
                String columnName = ecsBudgetPagination.getSidx();//获取排序的字段
                // 获取 EcsBudgetEntity 类的 Class 对象
                EcsBudgetEntity ecsBudgetEntity = new EcsBudgetEntity();
                Class<?> clazz = ecsBudgetEntity.getClass();
                // 获取要检查注解的字段对象
                Field field = clazz.getDeclaredField(columnName);
                // 设置字段对象的可访问性为 true
                field.setAccessible(true);
                // 获取字段上的 TableField 注解及其列名
                TableField tableFieldAnnotation = field.getAnnotation(TableField.class);
                columnName = tableFieldAnnotation.value();
                // 按排序方向添加排序条件
                ecsBudgetQueryWrapper = "asc".equals(ecsBudgetPagination.getSort().toLowerCase()) ? ecsBudgetQueryWrapper.orderByAsc(columnName) : ecsBudgetQueryWrapper.orderByDesc(columnName);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
        //分页
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsBudgetEntity> page = new Page<>(ecsBudgetPagination.getCurrentPage(), ecsBudgetPagination.getPageSize());
                IPage<EcsBudgetEntity> userIPage = this.page(page, ecsBudgetQueryWrapper);
                return ecsBudgetPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsBudgetEntity> list = new ArrayList<>();
                return ecsBudgetPagination.setData(list, list.size());
            }
        } else {
            // Unpaged: the pagination's page number and size are ignored here.
            return this.list(ecsBudgetQueryWrapper);
        }
    }

    /**
     * The company filter is applied only when the company id is not blank, so a blank id lists
     * enabled budgets of every company, latest year first.
     */
    @Override
    public List<EcsBudgetEntity> getNewestList(EcsBudgetEntity entity){
        return this.list(Wrappers.lambdaQuery(EcsBudgetEntity.class)
                .eq(StrUtil.isNotBlank(entity.getCompanyId()), EcsBudgetEntity::getCompanyId, entity.getCompanyId())
                .eq(EcsBudgetEntity::getEnabledMark, 1)
                .orderByDesc(EcsBudgetEntity::getYear));
    }

    /**
     * Fetches the single row whose id matches, or null when none does.
     */
    @Override
    public EcsBudgetEntity getInfo(String id){
        QueryWrapper<EcsBudgetEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBudgetEntity::getId,id);
        return this.getOne(queryWrapper);
    }

    /**
     * Order matters: the year must be normalized before the duplicate check and every child row,
     * and the budget id is generated first so control modes, organizations and accounts can all
     * point to it.
     */
    @Override
    public ActionResult create(EcsBudgetCrForm ecsBudgetCrForm){
        String mainId = RandomUtil.uuId();

        // For example "2024-03-01T00:00:00.000Z" becomes "2024"; an input that does not fit the
        // pattern gives null and the create fails before anything is saved.
        String yearStr = getYearFromDate(ecsBudgetCrForm.getYear());
        if (yearStr == null) {
            return ActionResult.fail("年度格式错误");
        }
        // The normalized year is written back onto the form so the JSON copy into the entity
        // carries "2024" rather than the timestamp.
        ecsBudgetCrForm.setYear(yearStr);
        //检查该公司该年度是否存在预算
        boolean result = checkCompanyBudgetExists(ecsBudgetCrForm,  yearStr);
        if (!result) {
            return ActionResult.fail("公司已存在" + yearStr + "年度预算");
        }
        EcsBudgetEntity entity = JsonUtil.getJsonToBean(ecsBudgetCrForm, EcsBudgetEntity.class);
        entity.setId(mainId);
        this.save(entity);

        List<EcsBudgetControlModeEntity> controlModeEntities = ecsBudgetCrForm.getControlModeEntities();
        // Control modes are stored only for control type "2"; each gets a new id and the new
        // budget's id.
        if (CollectionUtil.isNotEmpty(controlModeEntities) && ecsBudgetCrForm.getControlType().equals("2")) {
            controlModeEntities.forEach(o -> {
                o.setId(RandomUtil.uuId());
                o.setBudgetId(mainId);
            });
            budgetControlModeService.saveBatch(controlModeEntities);
        }
        String companyId = ecsBudgetCrForm.getCompanyId();
        List<EcsBudgetOrganizeEntity> organizeEntityArrayList = new ArrayList<>();
        List<EcsBudgetAccountEntity> accountEntityArrayList = new ArrayList<>();
        // Organization "1" is snapshotted once per year and without a budget id, so it is added
        // only when no budget-organize row with that id exists for the year.
        EcsBudgetOrganizeEntity budgetOrganizeEntity = budgetOrganizeService.getOne(Wrappers.lambdaQuery(EcsBudgetOrganizeEntity.class)
                .eq(EcsBudgetOrganizeEntity::getId, "1")
                .eq(EcsBudgetOrganizeEntity::getYear, yearStr));
        if (ObjectUtil.isEmpty(budgetOrganizeEntity)) {
            addNewOrganizationToList(organizeEntityArrayList, "1", yearStr, null);
        }
        // The company itself is added first, then its descendants in tree order, all tied to the
        // new budget.
        addNewOrganizationToList(organizeEntityArrayList, companyId, yearStr, mainId);
        findAllSubDepartments(companyId).forEach(o -> addNewOrganizationToList(organizeEntityArrayList, o.getId(), yearStr, mainId));
        // Accounts are added only when the year has none yet, so a second company's budget in the
        // same year reuses the existing account rows.
        addNewAccountToList(accountEntityArrayList, yearStr, mainId);
        if (CollectionUtil.isNotEmpty(accountEntityArrayList)) {
            accountService.saveBatch(accountEntityArrayList);
        }
        budgetOrganizeService.saveBatch(organizeEntityArrayList);

        return ActionResult.success("创建成功");
    }

    /**
     * Adds nothing when the organization is missing or disabled. The copied properties include the
     * organization's id, so the snapshot row keeps that id and is told apart across years by the
     * year field.
     */
    private void addNewOrganizationToList(List<EcsBudgetOrganizeEntity> list, String orgId, String yearStr, String budgetId) {
        List<OrganizeEntity> organizeEntityList = organizeService.list(Wrappers.lambdaQuery(OrganizeEntity.class)
                .eq(OrganizeEntity::getId, orgId)
                .eq(OrganizeEntity::getEnabledMark, 1));
        organizeEntityList.forEach(o -> {
            EcsBudgetOrganizeEntity ecsBudgetOrganizeEntity = new EcsBudgetOrganizeEntity();
            BeanUtil.copyProperties(o, ecsBudgetOrganizeEntity);
            ecsBudgetOrganizeEntity.setYear(yearStr);
            ecsBudgetOrganizeEntity.setBudgetId(budgetId);
            list.add(ecsBudgetOrganizeEntity);
        });
    }

    /**
     * When the year has no accounts, the previous year's tree from root "-1" is cloned: for "2025"
     * the tree of "2024" is read and stored under "2025".
     */
    private void addNewAccountToList(List<EcsBudgetAccountEntity> list, String yearStr, String budgetId) {
        List<EcsBudgetAccountEntity> accountEntities = accountService
                .list(Wrappers.lambdaQuery(EcsBudgetAccountEntity.class)
                        .eq(EcsBudgetAccountEntity::getYear, yearStr));
        if (CollectionUtil.isEmpty(accountEntities)) {
            int year = Integer.parseInt(yearStr);
            year = year - 1;
            String newYearStr = Integer.toString(year);
            List<EcsBudgetAccountInfoVO> listTree = accountService.getListTree("-1", null, newYearStr);
            if (CollectionUtil.isNotEmpty(listTree)) {
                listTree.forEach(o -> {
                    EcsBudgetAccountEntity accountEntity = new EcsBudgetAccountEntity();
                    BeanUtil.copyProperties(o, accountEntity);
                    accountEntity.setId(RandomUtil.uuId());
                    // A root's ancestor path is just its own new id.
                    accountEntity.setParentIds(accountEntity.getId());
                    accountEntity.setYear(yearStr);
                    accountEntity.setBudgetId(budgetId);
                    list.add(accountEntity);
                    if (o.getChildren() != null && !o.getChildren().isEmpty()) {
                        copyChildren(o.getChildren(), accountEntity.getId(), yearStr, budgetId, list, String.valueOf(accountEntity.getId()));
                    }

                });
            }
        }
    }

    /**
     * Depth-first copy that adds each node before its children, so the list always holds a parent
     * before its descendants. Every node gets a new id, the parent's new id and a path extended by
     * its own id, e.g. root A, child B, grandchild C give paths "A", "A,B" and "A,B,C".
     */
    private void copyChildren(List<EcsBudgetAccountInfoVO> children, String parentId, String yearStr,String budgetId, List<EcsBudgetAccountEntity> list,String parentIds) {
        for (EcsBudgetAccountInfoVO child : children) {
            EcsBudgetAccountEntity ecsChild = new EcsBudgetAccountEntity();
            BeanUtil.copyProperties(child, ecsChild);
            ecsChild.setId(RandomUtil.uuId());
            ecsChild.setYear(yearStr);
            ecsChild.setBudgetId(budgetId);
            ecsChild.setParentId(parentId);
            ecsChild.setParentIds(parentIds+","+ecsChild.getId());
            list.add(ecsChild);
            if (child.getChildren() != null && !child.getChildren().isEmpty()) {
                copyChildren(child.getChildren(), ecsChild.getId(), yearStr,budgetId, list,ecsChild.getParentIds());
            }
        }
    }


    /**
     * Despite the name, true means no budget exists for the company and year, and false means one
     * already does.
     */
    public boolean checkCompanyBudgetExists(EcsBudgetCrForm ecsBudgetCrForm,String yearStr) {
        //检查该公司该年度是否存在预算
        List<EcsBudgetEntity> list = this.list(Wrappers.lambdaQuery(EcsBudgetEntity.class)
                .eq(EcsBudgetEntity::getCompanyId, ecsBudgetCrForm.getCompanyId())
                .eq(EcsBudgetEntity::getYear, yearStr));
        if (CollectionUtil.isNotEmpty(list)) {
            return false;
        }
        return true;
    }

    /**
     * Rewrites the main row and replaces control modes; organization and account snapshots are
     * left as they are. An unknown id still reports success without changing anything.
     */
    @Override
    public ActionResult update(String id, EcsBudgetUpForm ecsBudgetUpForm) {
        userProvider.get();     // 获取当前用户

        // 更新主表数据
        String yearStr = getYearFromDate(ecsBudgetUpForm.getYear());
        ecsBudgetUpForm.setYear(yearStr);
        EcsBudgetEntity entity = this.getInfo(id);
        if (entity != null) {
            EcsBudgetEntity subentity = JsonUtil.getJsonToBean(ecsBudgetUpForm, EcsBudgetEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
            // 管控实体表数据
            budgetControlModeService.remove(Wrappers.lambdaQuery(EcsBudgetControlModeEntity.class).eq(EcsBudgetControlModeEntity::getBudgetId, id));
            if (subentity.getControlType().equals("2")) {
                List<EcsBudgetControlModeEntity> controlModeEntities = ecsBudgetUpForm.getControlModeEntities();
                controlModeEntities.forEach(o -> {
                    o.setId(RandomUtil.uuId());
                    o.setBudgetId(id);
                });
                budgetControlModeService.saveBatch(controlModeEntities);
            }
        }
        return ActionResult.success("更新成功");
    }

    /**
     * Removes only the budget row by id; this method issues no removal for its control modes,
     * organizations or accounts.
     */
    @Override
    public void delete(EcsBudgetEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    /**
     * The pattern needs milliseconds and a trailing "Z"; the Z is matched as a literal, so the
     * time is read in the JVM's default time zone.
     */
    public static String getYearFromDate(String dateStr) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Date date = null;
        try {
            date = inputFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input yields null, which create reports as a format error.
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int year = calendar.get(Calendar.YEAR);

        // 判断是否是12月31日
        if (calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.DAY_OF_MONTH) == 31) {
            year = year + 1;
        }

        return String.valueOf(year);
    }

    /**
     * Returns every descendant of the given organization in pre-order, each child immediately
     * followed by its own subtree, with siblings ordered by sort code then creation time. Each
     * level costs one query, and a leaf gives an empty list.
     */
    public List<OrganizeEntity> findAllSubDepartments(String parentId) {
        List<OrganizeEntity> subDepartments = new ArrayList<>();
        List<OrganizeEntity> list = organizeService.list(Wrappers.lambdaQuery(OrganizeEntity.class)
                .eq(OrganizeEntity::getParentId, parentId)
                .orderByAsc(OrganizeEntity::getSortCode)
                .orderByAsc(OrganizeEntity::getCreatorTime));
        for (OrganizeEntity department : list) {
            // The contains check keeps an organization from being added twice when equal entries
            // come back.
            if (department.getParentId().equals(parentId) && !subDepartments.contains(department)) {
                subDepartments.add(department);
                subDepartments.addAll(findAllSubDepartments(department.getId())); // Recursive call to find subsubdepartments
            }
        }

        return subDepartments;
    }
}
