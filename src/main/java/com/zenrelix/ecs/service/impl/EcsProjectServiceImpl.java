/*
 * Provides project lookup, paging, visibility filtering and create/update/soft-delete for the
 * project table through MyBatis-Plus query wrappers. getList and getTypeList share one query
 * builder: non-administrators first get a row-permission wrapper from AuthorizeService, and then
 * field filters and sorting are added. getVisibleList builds a separate query from the current
 * user's company, department chain and user id. create checks code uniqueness before inserting.
 * update and delete both write by primary key through updateById.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.DeleteMarkEnum;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsProjectEntity;
import com.zenrelix.ecs.enums.EnableMarkEnum;
import com.zenrelix.ecs.mapper.EcsProjectMapper;
import com.zenrelix.ecs.model.ecsproject.EcsProjectCrForm;
import com.zenrelix.ecs.model.ecsproject.EcsProjectPagination;
import com.zenrelix.ecs.model.ecsproject.EcsProjectUpForm;
import com.zenrelix.ecs.service.EcsProjectService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.OrganizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 项目表
 */
@Service
public class EcsProjectServiceImpl extends ServiceImpl<EcsProjectMapper, EcsProjectEntity> implements EcsProjectService {

    @Autowired
    private UserProvider userProvider;

    @Autowired
    private AuthorizeService authorizeService;

    @Autowired
    private OrganizeService organizeService;

    @Override
    public List<EcsProjectEntity> getList(EcsProjectPagination ecsProjectPagination) {
        // Dispatches with dataType "0", which makes getTypeList return a paged result instead of
        // the full list.
        return getTypeList(ecsProjectPagination, "0");
    }

    @Override
    public List<EcsProjectEntity> getTypeList(EcsProjectPagination ecsProjectPagination, String dataType) {
        // Each branch below uses the current user's administrator flag. When getCondition returns
        // an empty object, the caller sees an empty list instead of an unfiltered query.
        userProvider.get();
        QueryWrapper<EcsProjectEntity> ecsProjectQueryWrapper = new QueryWrapper<>();
        boolean pcPermission = true;
        boolean appPermission = true;
        // A "jsbos-origin" header equal to "pc" selects the PC branch; any other value selects the
        // app branch. Both permission flags are true, so the two branches run the same logic.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        if (isPc && pcPermission) {
            if (!userProvider.get().getIsAdministrator()) {
                AuthorizeConditionModel conditionModel = new AuthorizeConditionModel(ecsProjectQueryWrapper,
                        ecsProjectPagination.getMenuId(), "ecs_project");
                Object object = authorizeService.getCondition(conditionModel);
                if (ObjectUtil.isEmpty(object)) {
                    return new ArrayList<>();
                }
                // The authorisation service returns the wrapper that the filters below extend, so
                // its permission conditions and the field filters end up in one query.
                ecsProjectQueryWrapper = (QueryWrapper<EcsProjectEntity>) object;
            }
        }
        if (!isPc && appPermission) {
            if (!userProvider.get().getIsAdministrator()) {
                AuthorizeConditionModel conditionModel = new AuthorizeConditionModel(ecsProjectQueryWrapper,
                        ecsProjectPagination.getMenuId(), "ecs_project");
                Object object = authorizeService.getCondition(conditionModel);
                if (ObjectUtil.isEmpty(object)) {
                    return new ArrayList<>();
                }
                ecsProjectQueryWrapper = (QueryWrapper<EcsProjectEntity>) object;
            }
        }
        //条件筛选
        ecsProjectQueryWrapper.lambda()
                .eq(EcsProjectEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode())
                .like(StringUtils.isNotEmpty(ecsProjectPagination.getCode()), EcsProjectEntity::getCode, ecsProjectPagination.getCode())
                .like(StringUtils.isNotEmpty(ecsProjectPagination.getName()), EcsProjectEntity::getName, ecsProjectPagination.getName())
                .like(StringUtils.isNotEmpty(ecsProjectPagination.getParentCode()), EcsProjectEntity::getParentCode, ecsProjectPagination.getParentCode())
                .like(StringUtils.isNotEmpty(ecsProjectPagination.getParentId()), EcsProjectEntity::getParentId, ecsProjectPagination.getParentId())
                .like(StringUtils.isNotEmpty(ecsProjectPagination.getQueryCity()), EcsProjectEntity::getProjectCity, ecsProjectPagination.getQueryCity())
                .eq(StringUtils.isNotEmpty(ecsProjectPagination.getManager()), EcsProjectEntity::getManager, ecsProjectPagination.getManager())
                .eq(StringUtils.isNotEmpty(ecsProjectPagination.getDirector()), EcsProjectEntity::getDirector, ecsProjectPagination.getDirector());
        //排序
        if (StringUtils.isEmpty(ecsProjectPagination.getSidx())) {
            // When no sort field is given, rows sort by id, newest id first.
            ecsProjectQueryWrapper.lambda().orderByDesc(EcsProjectEntity::getId);
        } else {
            try {
                String sidx = ecsProjectPagination.getSidx();

                EcsProjectEntity ecsProjectTableName = new EcsProjectEntity();
                //1.获取Class对象，在指定包中的实体类。
                Field field = ecsProjectTableName.getClass().getDeclaredField(sidx);
                field.setAccessible(true);
                TableField annotation = field.getAnnotation(TableField.class);
                sidx = annotation.value();


                // Only "asc" (in any case) sorts ascending; any other sort value, including null,
                // sorts descending.
                ecsProjectQueryWrapper = "asc".equalsIgnoreCase(ecsProjectPagination.getSort()) ? ecsProjectQueryWrapper.orderByAsc(sidx) : ecsProjectQueryWrapper.orderByDesc(sidx);
            } catch (NoSuchFieldException e) {
                // An unknown field name is printed, and the query runs with no ORDER BY clause.
                e.printStackTrace();
            }
        }
        //特殊判断
        if ("0".equals(dataType)) {
            // Paged mode: for example, currentPage 2 with pageSize 20 asks for rows 21–40. The
            // records and the total count are stored on the pagination object through setData.
            Page<EcsProjectEntity> page = new Page<>(ecsProjectPagination.getCurrentPage(), ecsProjectPagination.getPageSize());
            IPage<EcsProjectEntity> userIPage = this.page(page, ecsProjectQueryWrapper);
            return ecsProjectPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            // 列表
            return this.list(ecsProjectQueryWrapper);
        }
    }

    @Override
    public List<EcsProjectEntity> getVisibleList(EcsProjectPagination ecsProjectPagination) {
        UserInfo userInfo = userProvider.get();
        QueryWrapper<EcsProjectEntity> ecsProjectQueryWrapper = new QueryWrapper<>();
        String userId = userInfo.getUserId();
        String companyId = userInfo.getOrganizeId();
        String departmentId = userInfo.getDepartmentId();
        // Only projects that are not deleted and are enabled are ever returned.
        ecsProjectQueryWrapper.lambda().eq(EcsProjectEntity::getDeleteMark,DeleteMarkEnum.NOT_DELETE.getCode())
                .eq(EcsProjectEntity::getEnableMark,EnableMarkEnum.NORMAL.getEnableMark());
        List<String> userDeptIds = new ArrayList<>();
        // The JSON array built from the ids that organizeService adds to userDeptIds for the
        // user's department is the candidate value in the visible_dept check below.
        organizeService.getOrganizeIdTree(departmentId, userDeptIds);
        String userDeptJson = JsonUtil.getObjectToString(CollUtil.reverse(userDeptIds));

        // The visibility rules apply only when isAuth equals 1. With any other value, including
        // null, every enabled, undeleted project is returned.
        if (Objects.equals(ecsProjectPagination.getIsAuth(),1)){
            ecsProjectQueryWrapper.lambda().and(wq -> {
                wq.nested(nwq1 -> {
                    // A project is visible when its type is "all", or when it is "company" and the
                    // visible JSON holds the user's company id as a quoted string.
                    nwq1.eq(EcsProjectEntity::getVisibleType,"all")
                            .or()
                            .nested(nwq2 -> {
                                nwq2.eq(EcsProjectEntity::getVisibleType,"company")
                                        .apply("JSON_CONTAINS(visible, {0})", "\"" + companyId + "\"");
                            })
                            .or()
                            .nested(nwq3 -> {
                                // For "department-user", JSON_CONTAINS requires every id in
                                // userDeptJson to be in visible_dept. For example, ["d2","d1"]
                                // matches only when both ids are present. Otherwise the project is
                                // visible when visible_user holds the quoted user id.
                                nwq3.eq(EcsProjectEntity::getVisibleType,"department-user")
                                        .and(qw4 -> {
                                            qw4.apply("JSON_CONTAINS(visible_dept, {0})",userDeptJson).or().apply("JSON_CONTAINS(visible_user, {0})", "\"" + userId + "\"") ;
                                        });
                            });
                });
            });
        }
        return this.list(ecsProjectQueryWrapper);
    }

    @Override
    public EcsProjectEntity getInfo(String id) {
        QueryWrapper<EcsProjectEntity> queryWrapper = new QueryWrapper<>();
        // Looks up by id alone, so soft-deleted rows are still returned.
        queryWrapper.lambda().eq(EcsProjectEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(EcsProjectCrForm ecsProjectCrForm) throws DataException {
        //编码重复性验证
        String code = ecsProjectCrForm.getCode();
        QueryWrapper<EcsProjectEntity> queryWrapper = new QueryWrapper<>();
        // The duplicate-code count has no delete-mark filter, so a soft-deleted project still
        // blocks reuse of its code.
        queryWrapper.lambda().eq(EcsProjectEntity::getCode, code);
        long count = this.count(queryWrapper);
        if (count > 0) {
            throw new DataException("编码已存在");
        }
        String mainId = RandomUtil.uuId();
        EcsProjectEntity entity = JsonUtil.getJsonToBean(ecsProjectCrForm, EcsProjectEntity.class);
        //处理id字段
        if (StringUtils.isBlank(entity.getParentCode())) {
            // A blank parent code or parent id is stored as "0", which marks a top-level project.
            // update applies the same default.
            entity.setParentCode("0");
        }
        if (StringUtils.isBlank(entity.getParentId())) {
            entity.setParentId("0");
        }
        //系统默认
        entity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());
        entity.setEnableMark(EnableMarkEnum.NORMAL.getEnableMark());
        entity.setId(mainId);
        this.save(entity);
    }

    @Override
    public void update(String id, EcsProjectUpForm ecsProjectUpForm) {
        userProvider.get();
        // The id argument decides whether an update happens. The row written is the one whose
        // id is the id argument.
        EcsProjectEntity entity = getInfo(id);
        // When no row has this id, nothing is written and no error is raised.
        if (entity != null) {
            EcsProjectEntity subentity = JsonUtil.getJsonToBean(ecsProjectUpForm, EcsProjectEntity.class);
            //处理id字段
            if (StringUtils.isBlank(subentity.getParentCode())) {
                subentity.setParentCode("0");
            }
            if (StringUtils.isBlank(subentity.getParentId())) {
                subentity.setParentId("0");
            }
            // The entity is rebuilt from the form alone, so the id must be set explicitly for
            // updateById to reach the row that getInfo found.
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    @Override
    public void delete(EcsProjectEntity entity) {
        if (entity != null) {
            // A soft delete: the passed entity is written back whole with the deleted mark, and a
            // null entity is ignored.
            entity.setDeleteMark(DeleteMarkEnum.DELETED.getCode());
            this.updateById(entity);
        }
    }
}
