/*
 * Manages the company library table through MyBatis-Plus. Listing can be narrowed by the caller's
 * menu permissions, filtered, sorted and paged. Create and update both reject duplicate names or
 * tax IDs. An update is limited to other fields while reimbursement records point at the company.
 * Other methods give a name lookup by id, a mapper-backed common list that derives the user's
 * company and department chain, and the user IDs holding a company's cashier or payment role.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.mapper.EcsCompanyMapper;
import com.zenrelix.ecs.mapper.EcsRecordsMapper;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyCrForm;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyListVO;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyPagination;
import com.zenrelix.ecs.model.ecscompany.EcsCompanyUpForm;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.system.permission.entity.OrganizeEntity;
import com.zenrelix.system.permission.entity.UserEntity;
import com.zenrelix.system.permission.entity.UserRelationEntity;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.OrganizeService;
import com.zenrelix.system.permission.service.UserRelationService;
import com.zenrelix.system.permission.service.UserService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 公司库
 *
 */
@Service
public class EcsCompanyServiceImpl extends ServiceImpl<EcsCompanyMapper, EcsCompanyEntity> implements EcsCompanyService {

    private static final Logger log = LoggerFactory.getLogger(EcsCompanyServiceImpl.class);
    /**
     * Supplies the current user's info, read for the administrator flag when listing, and resolves
     * a user by id for the common list.
     */
    @Autowired
    private UserProvider userProvider;

    /**
     * Turns the base query wrapper into one restricted to the rows the current user may see under
     * a given menu.
     */
    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Used only to count reimbursement records that reference a company, which decides how far an
     * update may go.
     */
    @Autowired
    private EcsRecordsMapper ecsRecordsMapper;
    @Autowired
    private UserService userService;
    @Autowired
    private OrganizeService organizeService;
    /**
     * Resolves a role id to the user relations bound to it, for the cashier and payment role
     * lookups.
     */
    @Autowired
    private UserRelationService userRelationService;

    /**
     * The pagination's listQuery value is passed straight through as the data type, so "0" gives a
     * paged, permission-checked list and other values give the full filtered list.
     */
    @Override
    public List<EcsCompanyEntity> getList(EcsCompanyPagination ecsCompanyPagination) {
        String type = ecsCompanyPagination.getListQuery();
        //正常查询
        return getTypeList(ecsCompanyPagination, type);
    }

    @Override
    public List<EcsCompanyEntity> getTypeList(EcsCompanyPagination ecsCompanyPagination, String dataType) {
        QueryWrapper<EcsCompanyEntity> ecsCompanyQueryWrapper = new QueryWrapper<>();
        //通过菜单id查询
        boolean pcPermission = true;
        boolean appPermission = false;
        // The request header "jsbos-origin" equal to "pc" selects the PC permission branch; any
        // other value takes the app branch.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        //开始拼接条件
        if (isPc && pcPermission && dataType.equals("0") && !userProvider.get().getIsAdministrator()) {
            //获取自己可查看的公司库权限
            Object object = authorizeService.getCondition(new AuthorizeConditionModel(ecsCompanyQueryWrapper, ecsCompanyPagination.getMenuId(), "ecs_company"));
            // An empty condition means the user may see nothing under this menu, so an empty list
            // is returned without touching the database.
            if (ObjectUtil.isEmpty(object)){
                return new ArrayList<>();
            }
            // The wrapper returned by the authorize service replaces the local one, so the filters
            // and ordering below are added on top of the permission conditions.
            ecsCompanyQueryWrapper = (QueryWrapper<EcsCompanyEntity>) object;
        }
        // Mirrors the PC branch for requests from other origins, but only runs when appPermission
        // is set.
        if (!isPc && appPermission && dataType.equals("0") && !userProvider.get().getIsAdministrator()) {
            //获取自己可查看的公司库权限
            Object object = authorizeService.getCondition(new AuthorizeConditionModel(ecsCompanyQueryWrapper, ecsCompanyPagination.getMenuId(), "ecs_company"));
            if (ObjectUtil.isEmpty(object)){
                return new ArrayList<>();
            }
            ecsCompanyQueryWrapper = (QueryWrapper<EcsCompanyEntity>) object;
        }
        // Each filter is added only when its value is non-empty: parentId must match exactly,
        // while name, taxId and code use LIKE, so a name of "abc" matches any name containing abc.
        ecsCompanyQueryWrapper.lambda().eq(StringUtils.isNotEmpty(ecsCompanyPagination.getParentId()), EcsCompanyEntity::getParentId, ecsCompanyPagination.getParentId())
                .like(StringUtils.isNotEmpty(ecsCompanyPagination.getName()), EcsCompanyEntity::getName, ecsCompanyPagination.getName())
                .like(StringUtils.isNotEmpty(ecsCompanyPagination.getTaxId()), EcsCompanyEntity::getTaxId, ecsCompanyPagination.getTaxId())
                .like(StringUtils.isNotEmpty(ecsCompanyPagination.getCode()), EcsCompanyEntity::getCode, ecsCompanyPagination.getCode());
        //排序
        if (StringUtils.isEmpty(ecsCompanyPagination.getSidx())) {
            // With no sort field given, rows come newest id first.
            ecsCompanyQueryWrapper.lambda().orderByDesc(EcsCompanyEntity::getId);
        } else {
            try {
                String sidx = ecsCompanyPagination.getSidx();
                EcsCompanyEntity ecsCompanyEntity = new EcsCompanyEntity();
                // sidx is a Java field name of the entity; its @TableField value gives the
                // database column to order by, so a sidx of "taxId" sorts on that field's mapped
                // column.
                Field declaredField = ecsCompanyEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // Only a sort of "asc", in any case, sorts ascending; any other value, null
                // included, sorts descending.
                ecsCompanyQueryWrapper = "asc".equalsIgnoreCase(ecsCompanyPagination.getSort()) ? ecsCompanyQueryWrapper.orderByAsc(value) : ecsCompanyQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown field name prints the stack trace and adds no ordering, and the query
                // still runs.
                e.printStackTrace();
            }
        }
        if ("0".equals(dataType)) {
            // Pages by currentPage and pageSize, then stores the page records and total count on
            // the pagination object, and returns what setData gives back.
            Page<EcsCompanyEntity> page = new Page<>(ecsCompanyPagination.getCurrentPage(), ecsCompanyPagination.getPageSize());
            IPage<EcsCompanyEntity> userIPage = this.page(page, ecsCompanyQueryWrapper);
            return ecsCompanyPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            // Any data type other than "0" returns every matching row with no paging.
            List<EcsCompanyEntity> list = this.list(ecsCompanyQueryWrapper);
            return list;
        }
    }

    @Override
    public List<EcsCompanyListVO> getCompanyCommonList(EcsCompanyPagination pagination) {

        // The derived company and department fields are set only when a userId is given; otherwise
        // the pagination reaches the mapper as supplied.
        if (StringUtils.isNotBlank(pagination.getUserId())) {
            UserInfo userInfo = userProvider.get(pagination.getUserId(), null);
            pagination.setCompanyId(userInfo.getOrganizeId());
            UserEntity userEntity = userService.getById(pagination.getUserId());
            String organizeId = userEntity.getOrganizeId();
            OrganizeEntity organizeEntity = organizeService.getById(organizeId);
            // companyId ends up as the organizeId field of the user's organize record.
            pagination.setCompanyId(organizeEntity.getOrganizeId());
            String organizeIdTree = organizeEntity.getOrganizeIdTree();
            // The comma-separated organize ID tree becomes a JSON-style array string, so "a,b,c"
            // becomes ["a","b","c"].
            String[] jsonToList = organizeIdTree.split(",");
            StringBuilder deptId = new StringBuilder("[");
            for (String s : jsonToList) {
                deptId.append("\"").append(s).append("\"").append(",");
            }
            // split always yields at least one element, so there is always a trailing comma to
            // remove before closing the bracket.
            deptId.deleteCharAt(deptId.length() - 1);
            deptId.append("]");
            pagination.setUserDeptId(deptId.toString());

        }

        return this.baseMapper.getCompanyCommonList(pagination);
    }

    @Override
    public EcsCompanyEntity getInfo(String id) {
        QueryWrapper<EcsCompanyEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsCompanyEntity::getId, id);
        // getOne returns null when no row has this id, and callers check for that.
        return this.getOne(queryWrapper);
    }

    @Override
    @DSTransactional
    public ActionResult create(EcsCompanyCrForm ecsCompanyCrForm) {
        // The new id is generated here and set after the form is copied, so any id in the form is
        // overwritten.
        String mainId = RandomUtil.uuId();
        EcsCompanyEntity entity = JsonUtil.getJsonToBean(ecsCompanyCrForm, EcsCompanyEntity.class);
        //保存公司信息
        if (StringUtils.isBlank(ecsCompanyCrForm.getParentId())) {
            entity.setParentId(null);
            entity.setParentName(null);
        }
        entity.setId(mainId);
        // 在保存之前检查名称和纳税人识别号的唯一性
        ActionResult validationResult = checkUniqueFields(entity.getName(), entity.getTaxId(), entity.getEnterpriseAccount());
        // Any code other than 200 means a duplicate was found; that result is returned unchanged
        // and nothing is saved.
        if (validationResult.getCode() != 200) {
            return validationResult;  // 如果不满足唯一性条件，返回校验结果
        }
        this.save(entity);
        return ActionResult.success();
    }

    /**
     * 检查名称和纳税人识别号的唯一性
     */
    public ActionResult checkUniqueFields(String name, String taxId, String enterpriseAccount) {
        // 检查 name 的唯一性
        Long nameCount = baseMapper.selectCount(Wrappers.<EcsCompanyEntity>lambdaQuery()
                .eq(EcsCompanyEntity::getName, name.trim()));
        // The name is trimmed before comparing, but the message shows it as given; checking stops
        // at the first clash, so a duplicate name hides a duplicate tax ID.
        if (nameCount > 0) {
            return ActionResult.fail("公司名称重复: " + name);
        }
        // 检查 taxId 的唯一性
        Long taxIdCount = baseMapper.selectCount(Wrappers.<EcsCompanyEntity>lambdaQuery()
                .eq(EcsCompanyEntity::getTaxId, taxId.trim()));
        if (taxIdCount > 0) {
            return ActionResult.fail("纳税人识别号重复: " + taxId);
        }

        // 所有字段都是唯一的
        return ActionResult.success("新增成功");
    }


    @Override
    @DSTransactional
    public ActionResult update(String id, EcsCompanyUpForm ecsCompanyUpForm) {
        // The fetched user is not used in this method.
        userProvider.get();
        //公司实体类
        EcsCompanyEntity entity = this.getInfo(id);

        if (entity != null) {
            // Counts reimbursement records whose reimbCompany is this company id.
            Long aLong = ecsRecordsMapper.selectCount(Wrappers.<EcsRecordsEntity>lambdaQuery()
                    .eq(EcsRecordsEntity::getReimbCompany, id));
            if (aLong > 0) {
                // 如果有关联报销单,不允许修改名称和纳税人识别号
                EcsCompanyEntity subEntity = JsonUtil.getJsonToBean(ecsCompanyUpForm, EcsCompanyEntity.class);
                // With linked records, name and tax ID must match the stored values; any other
                // field may still change.
                if (!isOnlyVisibilityFieldsChanged(entity, subEntity)) {
                    return ActionResult.fail("该公司有关联报销单,不允许编辑其他字段!");
                }
            }
            // Converted again from the form, so the copy used for saving is separate from the one
            // used in the check above.
            EcsCompanyEntity subEntity = JsonUtil.getJsonToBean(ecsCompanyUpForm, EcsCompanyEntity.class);
            subEntity.setId(id);
            //保存公司信息
            if (subEntity.getId().equalsIgnoreCase(subEntity.getParentId())) {
                subEntity.setParentId(null);
                subEntity.setParentName(null);
            }
            //如果不满足唯一性条件，那么返回修改校验的结果给前端进行提示
            ActionResult actionResult = checkUniqueFields(subEntity);
            if (actionResult.getCode() != 200) {
                return actionResult;
            }
            this.updateById(subEntity);
        } else {
            return ActionResult.fail("更新失败，数据不存在");
        }
        return ActionResult.success("更新成功");
    }

    /**
     * 判断名称和纳税人识别号是否均未改动
     */
    private boolean isOnlyVisibilityFieldsChanged(EcsCompanyEntity oldEntity, EcsCompanyEntity newEntity) {
        // Objects.equals treats two nulls as equal, so a missing name or tax ID on both sides
        // counts as unchanged.
        return Objects.equals(oldEntity.getName(), newEntity.getName()) &&
                Objects.equals(oldEntity.getTaxId(), newEntity.getTaxId());
    }
    /**
     * 检查唯一字段
     */
    private ActionResult checkUniqueFields(EcsCompanyEntity subEntity) {

        // The ne condition leaves out the row being updated, and a name clash is reported before
        // the tax ID is checked.
        Long nameCount = baseMapper.selectCount(Wrappers.<EcsCompanyEntity>lambdaQuery()
                .eq(EcsCompanyEntity::getName, subEntity.getName().trim())
                .ne(EcsCompanyEntity::getId, subEntity.getId()));
        if (nameCount > 0) {
            return ActionResult.fail("公司名称重复: " + subEntity.getName());
        }
        //检查taxId的唯一性
        Long taxIdCount = baseMapper.selectCount(Wrappers.<EcsCompanyEntity>lambdaQuery()
                .eq(EcsCompanyEntity::getTaxId, subEntity.getTaxId().trim())
                .ne(EcsCompanyEntity::getId, subEntity.getId()));
        if (taxIdCount > 0) {
            return ActionResult.fail("纳税人识别号重复: " + subEntity.getTaxId());
        }

        return ActionResult.success();
    }


    @Override
    @DSTransactional
    public void delete(EcsCompanyEntity entity) {

        // A null entity is ignored, and only its id is used for the delete.
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

    @Override
    public String getNameById(String id) {
        // A blank id returns null without a query, just like an id with no matching row.
        if (StringUtils.isBlank(id)) {
            return null;
        }
        EcsCompanyEntity company = this.getById(id);
        return company == null ? null : company.getName();
    }

    @Override
    public List<String> getUserIdsByReimbCompany(String reimbCompanyId, String type) {
        //查询到报销公司
        EcsCompanyEntity companyEntity = this.getInfo(reimbCompanyId);
        String roleToUse = "";
        // Type "1" takes the company's cashier role and type "2" its payment role; any other type
        // leaves the role blank.
        if ("1".equals(type)) {
            roleToUse = companyEntity.getCashierRole();
        } else if ("2".equals(type)) {
            roleToUse = companyEntity.getPaymentRole();
        }

        // A blank role, whether unset on the company or from an unknown type, gives an empty list.
        if (StrUtil.isNotBlank(roleToUse)) {
            List<UserRelationEntity> data = userRelationService.getListByObjectId(roleToUse);
            // Maps each relation bound to the role to its user id, keeping the order the relation
            // service returns.
            return data.stream().map(UserRelationEntity::getUserId).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }


}
