/*
 * Stores and queries platform mapping rows, each tying a source record (code, name, type, parent)
 * to a mapping id, and builds records that link those rows to another platform's codes. getList
 * and getTypeList turn pagination filters into a MyBatis-Plus query, with optional sorting
 * resolved by reflection; getInfo, create, update and delete work on single rows by id.
 * getBaseDataList seeds department mappings from the budget organizations of the latest budget
 * year for company "3", skipping sources already mapped. syncNcData matches mapping names against
 * incoming sync entries and saves one record per matched mapping, using getAllByParentId to walk
 * the department tree.
 */
package com.zenrelix.ecs.service.impl;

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
import com.zenrelix.ecs.docking.constans.PlatrormConstans;
import com.zenrelix.ecs.entity.EcsBudgetEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingEntity;
import com.zenrelix.ecs.entity.EcsPlatformMappingRecordsEntity;
import com.zenrelix.ecs.entity.SyncEntity;
import com.zenrelix.ecs.enums.DataTypeEnum;
import com.zenrelix.ecs.mapper.EcsPlatformMappingMapper;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingCrForm;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingPagination;
import com.zenrelix.ecs.model.ecsplatformmapping.EcsPlatformMappingUpForm;
import com.zenrelix.ecs.service.EcsBudgetAccountService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.ecs.service.EcsBudgetService;
import com.zenrelix.ecs.service.EcsPlatformMappingRecordsService;
import com.zenrelix.ecs.service.EcsPlatformMappingService;
import com.zenrelix.ecs.service.EcsProjectService;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.zenrelix.system.permission.service.UserService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 平台组织映射
 *
 */
@Service
public class EcsPlatformMappingServiceImpl extends ServiceImpl<EcsPlatformMappingMapper, EcsPlatformMappingEntity> implements EcsPlatformMappingService {

    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    @Autowired
    private UserService userService;
    /**
     * Supplies the budget organizations that getBaseDataList copies into department mappings.
     */
    @Autowired
    private EcsBudgetOrganizeService budgetOrganizeService;
    @Autowired
    private EcsBudgetAccountService budgetAccountService;

    /**
     * Read by getBaseDataList to find the newest budget year for company "3".
     */
    @Autowired
    private EcsBudgetService budgetService;

    /**
     * Receives the batch of records that syncNcData builds.
     */
    @Autowired
    private EcsPlatformMappingRecordsService platformMappingRecordsService;

    @Autowired
    private EcsProjectService projectService;

    /**
     * Returns one page of mapping rows filtered by the pagination's non-empty fields: code, name,
     * type and description match as substrings, and enable mark must be equal. Rows are ordered by
     * id descending unless sidx names a sort field. The page records and total count go to the
     * pagination's setData, whose return value is the result.
     */
    @Override
    public List<EcsPlatformMappingEntity> getList(EcsPlatformMappingPagination ecsPlatformMappingPagination) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;

        //设置主表条件
        int ecsPlatformMappingNum = 0;
        QueryWrapper<EcsPlatformMappingEntity> ecsPlatformMappingQueryWrapper = new QueryWrapper<>();

        int ecsPlatformMappingRecordsNum = 0;
        QueryWrapper<EcsPlatformMappingRecordsEntity> ecsPlatformMappingRecordsQueryWrapper = new QueryWrapper<>();

        // Each filter is added only when its value is non-empty; conditions added through lambda()
        // land on the same wrapper and are joined with AND, so sourceName "fin" plus enableMark
        // "1" gives name LIKE '%fin%' AND enable mark = '1'.
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getSourceCode())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getSourceCode, ecsPlatformMappingPagination.getSourceCode());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getSourceName())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getSourceName, ecsPlatformMappingPagination.getSourceName());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getType())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getType, ecsPlatformMappingPagination.getType());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getDescription())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getDescription, ecsPlatformMappingPagination.getDescription());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getEnableMark())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().eq(EcsPlatformMappingEntity::getEnableMark, ecsPlatformMappingPagination.getEnableMark());
        }
        if (AllIdList != null && AllIdList.size() > 0) {
            ecsPlatformMappingQueryWrapper.lambda().in(EcsPlatformMappingEntity::getId, AllIdList);
        }

        // sidx is a Java field name of the entity, not a column: the field is found by reflection
        // and the column comes from its @TableField value. An unknown name raises
        // NoSuchFieldException, which is only printed, leaving the query with no ORDER BY at all,
        // not even the id default.
        if (StringUtils.isEmpty(ecsPlatformMappingPagination.getSidx())) {
            ecsPlatformMappingQueryWrapper.lambda().orderByDesc(EcsPlatformMappingEntity::getId);
        } else {
            try {
                String sidx = ecsPlatformMappingPagination.getSidx();
                EcsPlatformMappingEntity ecsPlatformMappingEntity = new EcsPlatformMappingEntity();
                Field field = ecsPlatformMappingEntity.getClass().getDeclaredField(sidx);
                field.setAccessible(true);
                String value = field.getAnnotation(TableField.class).value();
                // Sort is compared case-insensitively: "ASC" or "asc" sorts ascending, any other
                // value descending. orderByAsc and orderByDesc return the same wrapper, so the
                // assignment keeps one query object.
                ecsPlatformMappingQueryWrapper = "asc".equals(ecsPlatformMappingPagination.getSort().toLowerCase()) ? ecsPlatformMappingQueryWrapper.orderByAsc(value) : ecsPlatformMappingQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        if ((total > 0 && AllIdList.size() > 0) || total == 0) {
            // Page takes the current page number and page size; page() runs the filtered query
            // with that limit and also fills in the total row count for the filter.
            Page<EcsPlatformMappingEntity> page = new Page<>(ecsPlatformMappingPagination.getCurrentPage(), ecsPlatformMappingPagination.getPageSize());
            IPage<EcsPlatformMappingEntity> userIPage = this.page(page, ecsPlatformMappingQueryWrapper);
            return ecsPlatformMappingPagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            List<EcsPlatformMappingEntity> list = new ArrayList<>();
            return ecsPlatformMappingPagination.setData(list, list.size());
        }

    }


    /**
     * Same filtering and sorting as getList, except that type must match exactly rather than as a
     * substring. dataType selects the shape of the result: "0" returns one page through setData,
     * and any other value returns every matching row with paging ignored.
     */
    @Override
    public List<EcsPlatformMappingEntity> getTypeList(EcsPlatformMappingPagination ecsPlatformMappingPagination, String dataType) {
        userProvider.get().getUserId();
        List<String> AllIdList = new ArrayList<>();
        int total = 0;

        //设置主表条件
        int ecsPlatformMappingNum = 0;
        QueryWrapper<EcsPlatformMappingEntity> ecsPlatformMappingQueryWrapper = new QueryWrapper<>();

        int ecsPlatformMappingRecordsNum = 0;
        QueryWrapper<EcsPlatformMappingRecordsEntity> ecsPlatformMappingRecordsQueryWrapper = new QueryWrapper<>();

        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getSourceCode())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getSourceCode, ecsPlatformMappingPagination.getSourceCode());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getSourceName())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getSourceName, ecsPlatformMappingPagination.getSourceName());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getType())) {
            ecsPlatformMappingNum++;
            // An exact match here, so type "dept" does not also pick up a longer type containing
            // it, as the like in getList would.
            ecsPlatformMappingQueryWrapper.lambda().eq(EcsPlatformMappingEntity::getType, ecsPlatformMappingPagination.getType());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getDescription())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().like(EcsPlatformMappingEntity::getDescription, ecsPlatformMappingPagination.getDescription());
        }
        if (StringUtils.isNotEmpty(ecsPlatformMappingPagination.getEnableMark())) {
            ecsPlatformMappingNum++;
            ecsPlatformMappingQueryWrapper.lambda().eq(EcsPlatformMappingEntity::getEnableMark, ecsPlatformMappingPagination.getEnableMark());
        }
        if (AllIdList != null && AllIdList.size() > 0) {
            ecsPlatformMappingQueryWrapper.lambda().in(EcsPlatformMappingEntity::getId, AllIdList);
        }

        if (StringUtils.isEmpty(ecsPlatformMappingPagination.getSidx())) {
            ecsPlatformMappingQueryWrapper.lambda().orderByDesc(EcsPlatformMappingEntity::getId);
        } else {
            try {
                String sidx = ecsPlatformMappingPagination.getSidx();
                EcsPlatformMappingEntity ecsPlatformMappingEntity = new EcsPlatformMappingEntity();
                Field field = ecsPlatformMappingEntity.getClass().getDeclaredField(sidx);
                field.setAccessible(true);
                String value = field.getAnnotation(TableField.class).value();
                ecsPlatformMappingQueryWrapper = "asc".equals(ecsPlatformMappingPagination.getSort().toLowerCase()) ? ecsPlatformMappingQueryWrapper.orderByAsc(value) : ecsPlatformMappingQueryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        // Comparing against the literal first means a null dataType falls through to the unpaged
        // list.
        if ("0".equals(dataType)) {
            if ((total > 0 && AllIdList.size() > 0) || total == 0) {
                Page<EcsPlatformMappingEntity> page = new Page<>(ecsPlatformMappingPagination.getCurrentPage(), ecsPlatformMappingPagination.getPageSize());
                IPage<EcsPlatformMappingEntity> userIPage = this.page(page, ecsPlatformMappingQueryWrapper);
                return ecsPlatformMappingPagination.setData(userIPage.getRecords(), userIPage.getTotal());
            } else {
                List<EcsPlatformMappingEntity> list = new ArrayList<>();
                return ecsPlatformMappingPagination.setData(list, list.size());
            }
        }
        // Unpaged: currentPage and pageSize are not applied, and setData is not called on the
        // pagination object.
        return this.list(ecsPlatformMappingQueryWrapper);


    }

    /**
     * Looks up one row by primary key and yields null when no row has this id.
     */
    @Override
    public EcsPlatformMappingEntity getInfo(String id) {
        QueryWrapper<EcsPlatformMappingEntity> queryWrapper = new QueryWrapper<>();
        queryWrapper.lambda().eq(EcsPlatformMappingEntity::getId,id);
        return this.getOne(queryWrapper);
    }

    /**
     * Converts the form to an entity by a JSON round trip and gives it a fresh UUID, overwriting
     * any id the form may carry, then inserts it inside a dynamic-datasource transaction.
     */
    @Override
    @DSTransactional
    public void create(EcsPlatformMappingCrForm ecsPlatformMappingCrForm) {
        String mainId = RandomUtil.uuId();
        EcsPlatformMappingEntity entity = JsonUtil.getJsonToBean(ecsPlatformMappingCrForm, EcsPlatformMappingEntity.class);
        entity.setId(mainId);

        this.save(entity);
    }

    @Override
    @DSTransactional
    public void update(String id, EcsPlatformMappingUpForm ecsPlatformMappingUpForm) {
        userProvider.get();
        // Nothing is written when no row has this id. When one does, that row is updated, since
        // the path id is set on the converted entity before updateById.
        EcsPlatformMappingEntity entity = getInfo(id);
        if (entity != null) {
            // The entity is built only from the form; the row loaded by getInfo serves as an
            // existence check, and its values are not merged in.
            EcsPlatformMappingEntity subentity = JsonUtil.getJsonToBean(ecsPlatformMappingUpForm, EcsPlatformMappingEntity.class);
            subentity.setId(id);
            this.updateById(subentity);
        }
    }

    /**
     * Seeds department mappings from budget organizations. Budgets of company "3" are sorted by
     * year descending, so the first is the latest year; with no budget the method returns without
     * writing.
     */
    @Override
    public void getBaseDataList() {
        ArrayList<EcsPlatformMappingEntity> platformMappingEntities = new ArrayList<>();
        List<EcsBudgetEntity> budgetList = budgetService.list(Wrappers.<EcsBudgetEntity>lambdaQuery().eq(EcsBudgetEntity::getCompanyId, "3").orderByDesc(EcsBudgetEntity::getYear));
        EcsBudgetEntity budgetEntity = budgetList.stream().findFirst().orElse(null);
        if (budgetEntity == null) {
            return;
        }
        // Only enabled ("1"), not deleted ("0") organizations of organize "3" in that budget year
        // are copied.
        List<EcsBudgetOrganizeEntity> organizeEntities = budgetOrganizeService.list(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery().eq(EcsBudgetOrganizeEntity::getEnabledMark, "1").eq(EcsBudgetOrganizeEntity::getDeleteMark, "0").eq(EcsBudgetOrganizeEntity::getOrganizeId, "3").eq(EcsBudgetOrganizeEntity::getYear, budgetEntity.getYear()));
        organizeEntities.forEach(organize->{
            EcsPlatformMappingEntity mappingEntity = new EcsPlatformMappingEntity();
            // copyProperties copies same-named properties first, then the setters below overwrite
            // id, source fields, type and creation time, so the organization id never becomes the
            // mapping id. An organization with id X, code D01 and name Finance becomes a new-UUID
            // mapping with sourceId X, sourceCode D01, sourceName Finance and type DEPT.
            BeanUtils.copyProperties(organize,mappingEntity);
            mappingEntity.setId(RandomUtil.uuId());
            mappingEntity.setSourceId(organize.getId());
            mappingEntity.setSourceCode(organize.getEnCode());
            mappingEntity.setSourceName(organize.getFullName());
            mappingEntity.setType(DataTypeEnum.DEPT.getCode());
            mappingEntity.setCreatorTime(new Date());
            // The duplicate check queries the database once per organization, matching on sourceId
            // and type; rows gathered earlier in this call are not yet stored, so the check only
            // guards against mappings saved before.
            if (!existsInDatabase(mappingEntity)) {
                platformMappingEntities.add(mappingEntity);
            }
        });
        // All new mappings are inserted in one saveBatch after the loop.
        this.saveBatch(platformMappingEntities);
    }

    /**
     * Links mapping rows to another platform's entries by name and saves one record per matched
     * mapping row. For "dept" the candidates are the whole department tree below source id "3";
     * for any other dataType they are all rows of that type.
     */
    @Override
    public void syncNcData(String companyId, String dataType, List<SyncEntity> syncEntityList) {
        List<EcsPlatformMappingRecordsEntity> matchedEntities = new ArrayList<>();
        List<EcsPlatformMappingEntity> platformMappingEntities = null;
        if (dataType.equals("dept")){
            platformMappingEntities = getAllByParentId("3",dataType);
        }else {
            platformMappingEntities = this.list(Wrappers.<EcsPlatformMappingEntity>lambdaQuery()
                    .eq(EcsPlatformMappingEntity::getType, dataType)
            );
        }

        for (EcsPlatformMappingEntity platformMapping : platformMappingEntities) {
            String sourceName = platformMapping.getSourceName();
            // Every mapping row is compared with the sync entries in list order until the first
            // match, so the cost is up to mappings × entries comparisons, and a later entry with
            // the same name is ignored.
            for (SyncEntity syncEntity : syncEntityList) {
                String syncName = syncEntity.getTargetName();
                // Prints each compared pair to standard output.
                System.out.println("Comparing with: " + sourceName);
                System.out.println("Against: " + syncName);
                // 检查 sourceName 和 syncName 是否都不为 null 并且在忽略大小写和去除首尾空白后相等
                if (sourceName != null && sourceName.trim().equalsIgnoreCase(syncName != null ? syncName.trim() : null)) {
                    EcsPlatformMappingRecordsEntity newEntity = new EcsPlatformMappingRecordsEntity();
                    newEntity.setCompanyId(companyId);
                    newEntity.setTargetCode(syncEntity.getTargetCode().trim()); // 去除首尾空白
                    // The record keeps the mapping's untrimmed name as targetName and the sync
                    // entry's trimmed code as targetCode, with platform NC and enable mark "1".
                    newEntity.setTargetName(sourceName);
                    newEntity.setType(dataType);
                    newEntity.setMappingId(platformMapping.getId());
                    newEntity.setId(RandomUtil.uuId());
                    newEntity.setPlatform(PlatrormConstans.NC);
                    newEntity.setEnableMark("1");
                    matchedEntities.add(newEntity);
                    break; // 找到匹配项后跳出内层循环
                }
            }
        }

        // Existing records are not looked up first; each call saves every match as a new row with
        // a fresh id and the given companyId.
        platformMappingRecordsService.saveBatch(matchedEntities);
    }

    /**
     * Collects all rows of dataType below parentId. A child's parentId holds its parent's
     * sourceId, not its mapping id, so the recursion descends through sourceId. Each level is
     * added before its descendants: children A and B of "3", with A1 under A, give [A, B, A1]. One
     * query runs for the start and one more for each row visited.
     */
    public List<EcsPlatformMappingEntity> getAllByParentId(String parentId, String dataType) {
        List<EcsPlatformMappingEntity> result = new ArrayList<>();

        // 获取当前父 ID 的所有子项
        List<EcsPlatformMappingEntity> currentLevelEntities = this.list(
                Wrappers.<EcsPlatformMappingEntity>lambdaQuery()
                        .eq(EcsPlatformMappingEntity::getType, dataType)
                        .eq(EcsPlatformMappingEntity::getParentId, parentId)
        );

        // 将当前层级的实体添加到结果列表
        result.addAll(currentLevelEntities);

        // 递归获取每个子实体的子项
        for (EcsPlatformMappingEntity entity : currentLevelEntities) {
            result.addAll(getAllByParentId(entity.getSourceId(), dataType));
        }

        return result;
    }

    /**
     * True when any stored row already has this entity's sourceId and type; the entity's own id is
     * not compared.
     */
    private boolean existsInDatabase(EcsPlatformMappingEntity entity) {
        return this.count(Wrappers.<EcsPlatformMappingEntity>lambdaQuery()
                .eq(EcsPlatformMappingEntity::getSourceId, entity.getSourceId())
                .eq(EcsPlatformMappingEntity::getType, entity.getType())) > 0;
    }



    /**
     * A null entity is ignored; otherwise the row with the entity's id is removed, and an id with
     * no row removes nothing.
     */
    @Override
    @DSTransactional
    public void delete(EcsPlatformMappingEntity entity) {
        if (entity != null) {
            this.removeById(entity.getId());
        }
    }

}
