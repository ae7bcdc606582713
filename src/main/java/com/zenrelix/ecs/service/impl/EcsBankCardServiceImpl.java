/*
 * Manages bank cards on MyBatis-Plus with soft deletion, so every list query keeps only rows whose
 * deleteMark is NOT_DELETE. getTypeList filters by menu data permissions built in getQueryWrapper,
 * while getAuthList filters by each card's visibility settings. Each creator has one default card,
 * flagged by isDefault "1". setDefault keeps that flag unique, and create calls it right after
 * saving, so a new card becomes its creator's default when the creator is the current user.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.util.ObjectUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zenrelix.common.base.UserInfo;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.ServletUtils;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsBankCardEntity;
import com.zenrelix.ecs.entity.EcsBaseEntity;
import com.zenrelix.ecs.enums.DeleteMarkEnum;
import com.zenrelix.ecs.mapper.EcsBankCardMapper;
import com.zenrelix.ecs.model.bankcard.EcsBankCardCrForm;
import com.zenrelix.ecs.model.bankcard.EcsBankCardPagination;
import com.zenrelix.ecs.model.bankcard.EcsBankCardUpForm;
import com.zenrelix.ecs.service.EcsBankCardService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 银行卡
 *
 */
@Service
public class EcsBankCardServiceImpl extends ServiceImpl<EcsBankCardMapper, EcsBankCardEntity> implements EcsBankCardService {

    /**
     * Gives the current user's details; getAuthList also loads another user by id.
     */
    @Autowired
    private UserProvider userProvider;
    /**
     * Builds the data-permission conditions used by getQueryWrapper.
     */
    @Autowired
    private AuthorizeService authorizeService;

    /**
     * Passes dataType "0", so the result is always paged.
     */
    @Override
    public List<EcsBankCardEntity> getList(EcsBankCardPagination ecsBankCardPagination) {
        return this.getTypeList(ecsBankCardPagination, "0");
    }

    /**
     * Builds the filtered wrapper, applies the sort, then runs either a paged query or a full list
     * query.
     */
    @Override
    public List<EcsBankCardEntity> getTypeList(EcsBankCardPagination ecsBankCardPagination, String dataType) {
        QueryWrapper<EcsBankCardEntity> ecsBankCardQueryWrapper = getQueryWrapper(ecsBankCardPagination);
        // A null wrapper means the user's data permission covers no rows, so nothing is queried.
        if (ecsBankCardQueryWrapper == null) {
            return new ArrayList<>();
        }
        //排序
        if(StringUtils.isEmpty(ecsBankCardPagination.getSidx())) {
            // With no sort field given, the newest-id-first order is used.
            ecsBankCardQueryWrapper.lambda().orderByDesc(EcsBankCardEntity::getId);
        } else {
            // sidx names an entity field, and reflection turns it into that field's @TableField
            // column. For example, sidx "bankName" with sort "ASC" orders ascending by the column
            // named in the annotation. Any other sort value orders descending. An unknown field
            // name prints the stack trace and leaves the query unsorted.
            try {
                String sidx = ecsBankCardPagination.getSidx();
                EcsBankCardEntity ecsBankCardEntity = new EcsBankCardEntity();
                Field declaredField = ecsBankCardEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                ecsBankCardQueryWrapper = "asc".equalsIgnoreCase(ecsBankCardPagination.getSort()) ? ecsBankCardQueryWrapper.orderByAsc(value) : ecsBankCardQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // 判断查询的类型
        if("0".equals(dataType)) {
            // Page numbers and size come from the pagination.
            Page<EcsBankCardEntity> page = new Page<>(ecsBankCardPagination.getCurrentPage(), ecsBankCardPagination.getPageSize());
            IPage<EcsBankCardEntity> userIPage = this.page(page, ecsBankCardQueryWrapper);
            // setData stores the page records and the total on the pagination object, and its
            // result is returned.
            return ecsBankCardPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            // Any dataType other than "0" returns every matching row without paging.
            return this.list(ecsBankCardQueryWrapper);
        }
    }

    /**
     * Lists cards by visibility rules instead of menu permissions, and always returns a paged
     * result.
     */
    @Override
    public List<EcsBankCardEntity> getAuthList(EcsBankCardPagination ecsBankCardPagination) {
        UserInfo userInfo = this.userProvider.get();
        if (StringUtils.isNotBlank(ecsBankCardPagination.getCreatorUserId())) {
            // When a creatorUserId is given, visibility is checked as that user rather than the
            // caller.
            userInfo = this.userProvider.get(ecsBankCardPagination.getCreatorUserId(), (String)null);
        }

        QueryWrapper<EcsBankCardEntity> queryWrapper = new QueryWrapper();
        // Soft-deleted cards are left out here too.
        queryWrapper.lambda().eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDeleteMark());
        if (StringUtils.isNotBlank(ecsBankCardPagination.getSearchKey())) {
            queryWrapper.lambda().and((wrapper) -> {
                // The search key matches card number, bank name or username as a substring; the
                // and() group keeps these ORs from loosening the other conditions.
                wrapper.like(EcsBankCardEntity::getCardNumber, ecsBankCardPagination.getSearchKey()).or().like(EcsBankCardEntity::getBankName, ecsBankCardPagination.getSearchKey()).or().like(EcsBankCardEntity::getUsername, ecsBankCardPagination.getSearchKey());
            });
        }

        // A final copy lets the lambdas below capture the chosen user.
        UserInfo finalUserInfo = userInfo;
        // A card is visible if any of these holds: its type is "all"; the user created it; its
        // type is "company" and visible equals the user's organise id; or its type is
        // "department-user" and visibleDept contains the department id or visibleUser contains the
        // user id, matched by LIKE substring.
        queryWrapper.lambda().and((qw -> {
            qw.eq(EcsBankCardEntity::getVisibleType, "all").or((qwq) -> {
                qwq.eq(EcsBaseEntity::getCreatorUserId, finalUserInfo.getUserId());
            }).or((qwq) -> {
                qwq.eq(EcsBankCardEntity::getVisibleType, "company").eq(EcsBankCardEntity::getVisible, finalUserInfo.getOrganizeId());
            }).or((qwq) -> {
                qwq.eq(EcsBankCardEntity::getVisibleType, "department-user").and((qqqs) -> {
                    qqqs.like(EcsBankCardEntity::getVisibleDept, finalUserInfo.getDepartmentId()).or().like(EcsBankCardEntity::getVisibleUser, finalUserInfo.getUserId());
                });
            });
        }));
        // isAuth 1 narrows the list to cards the chosen user created.
        if (ecsBankCardPagination.getIsAuth() == 1) {
            queryWrapper.lambda().eq(EcsBaseEntity::getCreatorUserId, finalUserInfo.getUserId());
        }

        Page<EcsBankCardEntity> page = new Page(ecsBankCardPagination.getCurrentPage(), ecsBankCardPagination.getPageSize());
        IPage<EcsBankCardEntity> userIPage = this.page(page, queryWrapper);
        return ecsBankCardPagination.setData(userIPage.getRecords(), userIPage.getTotal());
    }

    /**
     * No deleteMark condition is applied, so a soft-deleted card is still returned.
     */
    @Override
    public EcsBankCardEntity getInfo(String id) {
        QueryWrapper<EcsBankCardEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsBankCardEntity::getId, id);
        return this.getOne(queryWrapper);
    }

    @Override
    public void create(EcsBankCardCrForm ecsBankCardCrForm) {
        // The new row gets a random UUID as its primary key.
        String mainId = RandomUtil.uuId();

        // Form fields are copied to the entity through JSON conversion.
        EcsBankCardEntity entity = JsonUtil.getJsonToBean(ecsBankCardCrForm, EcsBankCardEntity.class);

        entity.setId(mainId);
        entity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getDeleteMark());

        this.save(entity);

        // Runs after save because setDefault reads the row back by id. It sets the card as default
        // only when the stored creator is the current user.
        this.setDefault(mainId);
    }

    @Override
    public void update(String id, EcsBankCardUpForm ecsBankCardUpForm) {
        userProvider.get();
        EcsBankCardEntity entity = this.getInfo(id);
        // An unknown id does nothing.
        if(entity != null) {
            // 重新更新
            EcsBankCardEntity subEntity = JsonUtil.getJsonToBean(ecsBankCardUpForm, EcsBankCardEntity.class);
            subEntity.setId(id);
            this.updateById(subEntity);
        }
    }

    /**
     * Soft delete: the row stays, marked deleted with time and user, so getTypeList and
     * getAuthList stop showing it. A null entity is ignored.
     */
    @Override
    public void delete(EcsBankCardEntity entity) {
        if(entity != null) {
            String userId = userProvider.get().getUserId();
            entity.setDeleteMark(DeleteMarkEnum.DELETE.getDeleteMark());
            entity.setDeleteTime(new Date());
            entity.setDeleteUserId(userId);
            this.updateById(entity);
        }
    }

    /**
     * Starts from the menu's data-permission wrapper for non-administrators, then adds the
     * deleteMark and search-key filters.
     */
    private QueryWrapper<EcsBankCardEntity> getQueryWrapper(EcsBankCardPagination ecsBankCardPagination) {
        QueryWrapper<EcsBankCardEntity> queryWrapper = new QueryWrapper<>();
        boolean pcPermission = true, appPermission = false;
        // The request header "jsbos-origin" equal to "pc" marks a PC caller.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        // pc用户添加权限
        if (isPc && pcPermission) {
            // Since pcPermission is true and appPermission is false, only PC callers who are not
            // administrators get permission conditions.
            if (!userProvider.get().getIsAdministrator()) { // 非管理员需要设置权限
                Object obj = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, ecsBankCardPagination.getMenuId(), "ecs_bank_card"));
                if (ObjectUtil.isEmpty(obj)) { // 数据权限内无数据
                    return null;
                } else {
                    // The permission result replaces the wrapper, so the later filters are added
                    // on top of its conditions.
                    queryWrapper = (QueryWrapper<EcsBankCardEntity>) obj;
                }
            }
        }
        // app用户添加权限
        if (!isPc && appPermission) {
            if (!userProvider.get().getIsAdministrator()) { // 非管理员需要设置权限
                Object obj = authorizeService.getCondition(new AuthorizeConditionModel(queryWrapper, ecsBankCardPagination.getMenuId(), "ecs_bank_card"));
                if (ObjectUtil.isEmpty(obj)) { // 数据权限内无数据
                    return null;
                } else {
                    queryWrapper = (QueryWrapper<EcsBankCardEntity>) obj;
                }
            }
        }
        // Keeps only cards not soft-deleted.
        queryWrapper.lambda().eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDeleteMark());
        if(StringUtils.isNotBlank(ecsBankCardPagination.getSearchKey())) {
            // The OR of card number, bank name and username is grouped inside and(), so it cannot
            // bypass the conditions before it.
            queryWrapper.lambda().and(
                    wrapper -> wrapper.like(
                            EcsBankCardEntity::getCardNumber, ecsBankCardPagination.getSearchKey()
                    ).or().like(
                            EcsBankCardEntity::getBankName, ecsBankCardPagination.getSearchKey()
                    ).or().like(
                            EcsBankCardEntity::getUsername, ecsBankCardPagination.getSearchKey()
                    )
            );
        }
        return queryWrapper;
    }

    @Override
    public EcsBankCardEntity getBankCardByUserId(String userId) {
        // Finds the user's current default card that is not deleted, by creator, isDefault "1" and
        // deleteMark.
        LambdaQueryWrapper<EcsBankCardEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper
                .eq(EcsBaseEntity::getCreatorUserId, userId)
                .eq(EcsBankCardEntity::getIsDefault, "1")
                .eq(EcsBaseEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getDeleteMark());
        // The false argument makes getOne return the first row instead of throwing when several
        // match, and null when none do.
        return getOne(queryWrapper, false);
    }

    /**
     * Runs in one dynamic-datasource transaction, so clearing the old default and setting the new
     * one succeed or fail together.
     */
    @Override
    @DSTransactional
    public Boolean setDefault(String id) {
        EcsBankCardEntity temp = this.getById(id);
        if(temp != null) {
            UserInfo userInfo = userProvider.get();
            // Only the card's creator can make it the default; anyone else gets false and nothing
            // changes.
            if(!userInfo.getUserId().equals(temp.getCreatorUserId())) {
                return false;
            }
            // An already-default card returns true without any write.
            if("1".equals(temp.getIsDefault())) {
                return true;
            }
            // 清除该用户其他卡的默认标记
            this.update(new UpdateWrapper<EcsBankCardEntity>().lambda().set(EcsBankCardEntity::getIsDefault, "0").eq(EcsBaseEntity::getCreatorUserId, userInfo.getUserId()));
            // Must come after the clear, which also resets this card. For example, a user with
            // default card A who picks B: both A and B are set to "0", then B to "1", leaving only
            // B.
            temp.setIsDefault("1");
            this.updateById(temp);
            return true;
        }
        // A missing card id returns false.
        return false;
    }
}
