/*
 * Manages reimbursement standards and the relation rows that tie each standard to organizations,
 * employee levels, employees, one city level and province paths. Listing applies the menu
 * data-permission condition from AuthorizeService for non-administrators, then narrows results by
 * intersecting the standard IDs found through relation lookups. getStandard picks the one standard
 * that applies to a person and region: it intersects ID sets from company, province and person
 * relations, takes the highest sort value, and retries once with the parent region. create and
 * update build relation rows through addMatchRelationData and createRelationEntity; update and
 * delete first remove every relation row of the standard.
 */
package com.zenrelix.ecs.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.ObjectUtil;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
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
import com.zenrelix.ecs.entity.EcsReimbStandardEntity;
import com.zenrelix.ecs.entity.EcsReimbStandardRelationEntity;
import com.zenrelix.ecs.enums.EnableMarkEnum;
import com.zenrelix.ecs.enums.StandardTypeEnum;
import com.zenrelix.ecs.mapper.EcsReimbStandardMapper;
import com.zenrelix.ecs.model.standard.EcsReimbStandardCrForm;
import com.zenrelix.ecs.model.standard.EcsReimbStandardInfoVO;
import com.zenrelix.ecs.model.standard.EcsReimbStandardPagination;
import com.zenrelix.ecs.model.standard.EcsReimbStandardUpForm;
import com.zenrelix.ecs.service.EcsReimbStandardRelationService;
import com.zenrelix.ecs.service.EcsReimbStandardService;
import com.zenrelix.system.base.entity.ProvinceEntity;
import com.zenrelix.system.base.service.ProvinceService;
import com.zenrelix.system.permission.model.authorize.AuthorizeConditionModel;
import com.zenrelix.system.permission.service.AuthorizeService;
import com.google.common.collect.Lists;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 费用标准
 */
@Service
public class EcsReimbStandardServiceImpl extends ServiceImpl<EcsReimbStandardMapper, EcsReimbStandardEntity> implements EcsReimbStandardService {

    private static final Logger log = LoggerFactory.getLogger(EcsReimbStandardServiceImpl.class);

    /**
     * Supplies the current user, whose administrator flag skips data permission and whose user ID
     * is stamped as creator on new rows.
     */
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private AuthorizeService authorizeService;
    /**
     * Reads and writes the relation table; every relation row carries the owning standard ID, an
     * object type from StandardTypeEnum and an object ID.
     */
    @Autowired
    private EcsReimbStandardRelationService relationService;
    /**
     * Looks up regions, giving the city level checked by getStandard and the parent ID used for
     * its fallback search.
     */
    @Autowired
    private ProvinceService provinceService;

    @Override
    public List<EcsReimbStandardEntity> getList(EcsReimbStandardPagination ecsReimbStandardPagination) {
        // Passes "0" so getTypeList returns one page and fills the pagination's total.
        return getTypeList(ecsReimbStandardPagination, "0");
    }

    @Override
    public List<EcsReimbStandardEntity> getTypeList(EcsReimbStandardPagination pagination, String dataType) {
        QueryWrapper<EcsReimbStandardEntity> queryWrapper = new QueryWrapper<>();
        // 获取权限的标识
        boolean pcPermission = true;
        boolean appPermission = true;
        // The header only chooses between the two permission blocks below, which build the same
        // condition from the menu ID and table name.
        boolean isPc = ServletUtils.getHeader("jsbos-origin").equals("pc");
        // pc 控制pc权限
        if (isPc && pcPermission && !userProvider.get().getIsAdministrator()) {
            Object object = authorizeService.getCondition(new AuthorizeConditionModel<EcsReimbStandardEntity>(
                    queryWrapper,
                    pagination.getMenuId(),
                    "ecs_reimb_standard"));
            // An empty condition means the user has no data rights on this menu, so an empty list
            // is returned without querying.
            if(ObjectUtil.isEmpty(object)){
                return new ArrayList<>();
            }
            // The returned object is the wrapper with the permission conditions added, and it
            // replaces the local wrapper so later filters build on it.
            queryWrapper = (QueryWrapper<EcsReimbStandardEntity>) object;
        }
        // 控制 app 权限
        if(!isPc && appPermission && !userProvider.get().getIsAdministrator()){
            Object object = authorizeService.getCondition(new AuthorizeConditionModel<EcsReimbStandardEntity>(
                    queryWrapper,
                    pagination.getMenuId(),
                    "ecs_reimb_standard"));
            if(ObjectUtil.isEmpty(object)){
                return new ArrayList<>();
            }
            queryWrapper = (QueryWrapper<EcsReimbStandardEntity>) object;
        }

        //查询条件
        queryWrapper.lambda()
                .eq(EcsReimbStandardEntity::getEnabledMark, EnableMarkEnum.NORMAL.getEnableMark())
                .eq(StringUtils.isNotBlank(pagination.getStandardType()), EcsReimbStandardEntity::getStandardType, pagination.getStandardType())
                .in(StringUtils.isNotBlank(pagination.getCompanyId()), EcsReimbStandardEntity::getCompanyId, pagination.getCompanyId());

        // 按关联对象筛选标准 ID
        List<String> allIdList = null;

        // 1. 处理员工等级相关的 ID 列表
        if (StringUtils.isNotBlank(pagination.getEmployeeLevel())) {
            allIdList = relationService.getRelationListByObjectId(
                    pagination.getEmployeeLevel(),
                    StandardTypeEnum.EMPLOYEE_LEVEL
            );
        }

        // 2. 处理城市等级相关的 ID 列表
        if (StringUtils.isNotBlank(pagination.getCityLevel())) {
            List<String> ids = relationService.getRelationListByObjectId(
                    pagination.getCityLevel(),
                    StandardTypeEnum.CITY_LEVEL
            );
            // 已有结果时做交集
            if (allIdList == null) {
                allIdList = ids;
            } else {
                // Each further filter keeps only IDs present in both lists, e.g. levels giving [A,
                // B] and city levels giving [B, C] leave [B].
                allIdList = new ArrayList<>(CollUtil.intersection(allIdList, ids));
            }
        }

        // 3. 处理组织 ID 相关的 ID 列表
        if (StringUtils.isNotBlank(pagination.getOrganizationId())) {
            List<String> ids = relationService.getRelationListByObjectId(
                    pagination.getOrganizationId(),
                    StandardTypeEnum.ORGANIZATION
            );
            // 已有结果时做交集
            if (allIdList == null) {
                allIdList = ids;
            } else {
                allIdList = new ArrayList<>(CollUtil.intersection(allIdList, ids));
            }
        }

        // 有筛选结果时设置查询条件，结果为空时直接返回空列表
        if (allIdList != null) {
            // Returning early avoids a query that could only match no row once the ID filter is
            // empty.
            if (allIdList.isEmpty()) {
                return new ArrayList<>();
            }
            queryWrapper.lambda().in(EcsReimbStandardEntity::getId, allIdList);
        }

        //排序
        if (StringUtils.isEmpty(pagination.getSidx())) {
            // With no sort field the newest-looking rows come first by descending ID.
            queryWrapper.lambda().orderByDesc(EcsReimbStandardEntity::getId);
        } else {
            try {
                String sidx = pagination.getSidx();
                EcsReimbStandardEntity ecsReimbStandardEntity = new EcsReimbStandardEntity();
                // sidx must be the Java field name on the entity; the column used for ordering is
                // taken from that field's TableField annotation value.
                Field declaredField = ecsReimbStandardEntity.getClass().getDeclaredField(sidx);
                declaredField.setAccessible(true);
                String value = declaredField.getAnnotation(TableField.class).value();
                // Only a case-insensitive "asc" sorts ascending; any other sort value, including
                // null, sorts descending.
                queryWrapper = "asc".equalsIgnoreCase(pagination.getSort()) ? queryWrapper.orderByAsc(value) : queryWrapper.orderByDesc(value);
            } catch (NoSuchFieldException e) {
                // An unknown field is logged and the query runs with no ORDER BY, since the
                // default descending ID order is only added in the other branch.
                log.error("查询列表错误，没有该字段", e);
            }

        }
        // "0" returns one page and stores records and total on the pagination object; any other
        // value returns every matching row without paging.
        if ("0".equals(dataType)) {
            Page<EcsReimbStandardEntity> page = new Page<>(pagination.getCurrentPage(), pagination.getPageSize());
            IPage<EcsReimbStandardEntity> userIPage = this.page(page, queryWrapper);
            return pagination.setData(userIPage.getRecords(), userIPage.getTotal());
        } else {
            return this.list(queryWrapper);
        }
    }


    @Override
    public EcsReimbStandardInfoVO getInfo(String id) throws DataException {
        EcsReimbStandardEntity entity = this.getById(id);
        if (entity == null) {
            throw new DataException("报销标准不存在");
        }
        // Copies the entity's fields into the view object through a JSON round trip, then fills
        // the relation fields in the same text form create and update accept.
        EcsReimbStandardInfoVO infoVO = JsonUtil.getJsonToBean(entity, EcsReimbStandardInfoVO.class);

        LambdaQueryWrapper<EcsReimbStandardRelationEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(EcsReimbStandardRelationEntity::getStandardId, id);
        List<EcsReimbStandardRelationEntity> relationEntities = relationService.list(queryWrapper);
        if (!CollectionUtils.isEmpty(relationEntities)) {
            // Groups the standard's relation rows by object type so each kind can be serialized
            // separately; kinds with no rows become empty lists.
            Map<String, List<EcsReimbStandardRelationEntity>> relationMap = relationEntities.stream()
                    .collect(Collectors.groupingBy(EcsReimbStandardRelationEntity::getObjectType));

            List<EcsReimbStandardRelationEntity> organizationList = relationMap.getOrDefault(StandardTypeEnum.ORGANIZATION.getRelationType(), new ArrayList<>());
            List<EcsReimbStandardRelationEntity> employeeLevelList = relationMap.getOrDefault(StandardTypeEnum.EMPLOYEE_LEVEL.getRelationType(), new ArrayList<>());
            List<EcsReimbStandardRelationEntity> employeeList = relationMap.getOrDefault(StandardTypeEnum.EMPLOYEE.getRelationType(), new ArrayList<>());
            List<EcsReimbStandardRelationEntity> cityLevelList = relationMap.getOrDefault(StandardTypeEnum.CITY_LEVEL.getRelationType(), new ArrayList<>());
            List<EcsReimbStandardRelationEntity> provinceList = relationMap.getOrDefault(StandardTypeEnum.PROVINCE.getRelationType(), new ArrayList<>());

            // Organization, employee level and employee IDs are each written as a JSON array
            // string, e.g. ["o1","o2"].
            infoVO.setOrganizationId(JsonUtil.getObjectToString(organizationList.stream().map(EcsReimbStandardRelationEntity::getObjectId).collect(Collectors.toList())));
            infoVO.setEmployeeLevel(JsonUtil.getObjectToString(employeeLevelList.stream().map(EcsReimbStandardRelationEntity::getObjectId).collect(Collectors.toList())));
            infoVO.setEmployee(JsonUtil.getObjectToString(employeeList.stream().map(EcsReimbStandardRelationEntity::getObjectId).collect(Collectors.toList())));
            // The city level is stored as a single relation row, so only the first row's object ID
            // is returned.
            infoVO.setCityLevel(cityLevelList.get(0).getObjectId());
            if (CollUtil.isNotEmpty(provinceList)) {
                List<String> provinceListStr = provinceList.stream().map(EcsReimbStandardRelationEntity::getObjectId).collect(Collectors.toList());
                List<List<String>> provinceListList = new ArrayList<>();
                for (String provinceId : provinceListStr) {
                    // Each province row holds a JSON array text of region IDs; parsing each and
                    // serializing the whole gives a JSON array of arrays, e.g. [["p","c"]].
                    List<String> jsonToList = JsonUtil.getJsonToList(provinceId, String.class);
                    provinceListList.add(jsonToList);
                }
                infoVO.setProvince(JsonUtil.getObjectToString(provinceListList));
            }
        }
        return infoVO;
    }

    @Override
    public EcsReimbStandardInfoVO getStandard(EcsReimbStandardInfoVO info) throws DataException {
        // 基础数据校验
        if(StringUtils.isAnyBlank(info.getProvince())){
            throw new DataException("数据错误，缺少必要条件");
        }
        // 员工、职级+组织、组织、职级对应的标准分别与省份、公司的标准取交集，再取排序值最大的标准
        // 按当前城市找不到时，改用上级地区再查一次
        String cityLevel = getCityLevelByProvince(info.getProvince());
        // "-1" is the sentinel from getCityLevelByProvince for a blank ID, an unknown region or a
        // lookup error.
        if ("-1".equals(cityLevel)) {
            throw new DataException("城市输入有误，请检查");
        }
        // Blank company gives an empty list, and since every intersection below includes it, the
        // search then finds nothing and ends in the final exception.
        List<String> idsByCompanyId = getIdsByCompanyId(info.getCompanyId());
        // Province relations store JSON arrays of region IDs, so this fragment matches arrays
        // whose last element is the given region, e.g. ["p1","c7"] for c7.
        String searchProvince = ",\"" + info.getProvince() + "\"]";
        List<String> idsByProvince = relationService.likeRelationListByObjectId(searchProvince, StandardTypeEnum.PROVINCE);
        // 获取职级对应的标准
        List<String> idsByEmployeeLevel = relationService.getRelationListByObjectId(info.getEmployeeLevel(), StandardTypeEnum.EMPLOYEE_LEVEL);
        // 获取员工对应的标准
        List<String> idsByEmployee = relationService.getRelationListByObjectId(info.getEmployee(), StandardTypeEnum.EMPLOYEE);
        // 获取组织对应的标准
        List<String> idsByOrganization = relationService.getRelationListByObjectId(info.getOrganizationId(), StandardTypeEnum.ORGANIZATION);

        // The four candidate sets are ordered employee, level plus organization, organization,
        // level; that order matters because getMaxSortEntity falls back to the first non-empty set
        // when sort values tie.
        EcsReimbStandardEntity maxSortEntity = getMaxSortEntity(
                CollUtil.intersection(idsByProvince, idsByEmployee, idsByCompanyId),
                CollUtil.intersection(idsByEmployeeLevel, idsByProvince, idsByOrganization, idsByCompanyId),
                CollUtil.intersection( idsByProvince, idsByOrganization, idsByCompanyId),
                CollUtil.intersection(idsByEmployeeLevel, idsByProvince, idsByCompanyId)
        );

        if(maxSortEntity == null){
            ProvinceEntity province = provinceService.getById(info.getProvince());
            if (province == null) {
                throw new DataException("城市信息不存在，请检查");
            }
            // Second pass searches for arrays ending in the parent region, while keeping the
            // person and company sets from the first pass.
            searchProvince = ",\"" + province.getParentId() + "\"]";
            idsByProvince = relationService.likeRelationListByObjectId(searchProvince, StandardTypeEnum.PROVINCE);
            maxSortEntity = getMaxSortEntity(
                    CollUtil.intersection(idsByProvince, idsByEmployee, idsByCompanyId),
                    CollUtil.intersection(idsByEmployeeLevel, idsByProvince, idsByOrganization, idsByCompanyId),
                    CollUtil.intersection( idsByProvince, idsByOrganization, idsByCompanyId),
                    CollUtil.intersection(idsByEmployeeLevel, idsByProvince, idsByCompanyId)
            );
        }
        // 返回排序最大的标准
        if (maxSortEntity != null) {
            return JsonUtil.getJsonToBean(maxSortEntity, EcsReimbStandardInfoVO.class);
        }

        // Reached when neither the region nor its parent has a matching standard.
        throw new DataException("通用标准未设置，请联系管理员");

    }

    @SafeVarargs
    private final EcsReimbStandardEntity getMaxSortEntity(Collection<String>... collections) {
        // 过滤掉空集合
        List<Collection<String>> nonEmptyCollections = Arrays.stream(collections)
                .filter(collection -> collection != null && !collection.isEmpty())
                .collect(Collectors.toList());
        
        // 所有集合都为空时返回 null
        if (nonEmptyCollections.isEmpty()) {
            return null;
        }
        // 获取第一个非空集合的一个ID作为备用
        String firstId = nonEmptyCollections.get(0).iterator().next();
        // 合并所有非空集合
        Set<String> allIds = new HashSet<>();
        // Merging into a set loads each ID once even when it appears in several sets.
        nonEmptyCollections.forEach(allIds::addAll);
        // 批量查询数据
        List<EcsReimbStandardEntity> standards = this.listByIds(allIds);
        if (CollUtil.isEmpty(standards)) {
            return null;
        }
        // 获取最大排序值的实体
        Optional<EcsReimbStandardEntity> maxStandard = standards.stream()
                .max(Comparator.comparing(s -> Optional.ofNullable(s.getSort()).orElse(0)));

        if (maxStandard.isPresent()) {
            // 检查是否所有的排序值都相同
            boolean allSameSort = standards.stream()
                    .allMatch(s -> Objects.equals(s.getSort(), maxStandard.get().getSort()));
            return allSameSort ?  this.getById(firstId) : maxStandard.get();
        }
        return this.getById(firstId);
    }

    @Override
    public void create(EcsReimbStandardCrForm ecsReimbStandardCrForm) {
        UserInfo userInfo = userProvider.get();
        // The new ID is generated before saving so the relation rows can reference it before the
        // standard row exists.
        String mainId = RandomUtil.uuId();

        EcsReimbStandardEntity entity = JsonUtil.getJsonToBean(ecsReimbStandardCrForm, EcsReimbStandardEntity.class);

        entity.setId(mainId);
        entity.setCreatorUserId(userInfo.getUserId());
        entity.setCreatorTime(new Date());
        // New standards start enabled and not deleted, which getTypeList and getIdsByCompanyId
        // both require to return them.
        entity.setEnabledMark(EnableMarkEnum.NORMAL.getEnableMark());
        entity.setDeleteMark(DeleteMarkEnum.NOT_DELETE.getCode());

        List<EcsReimbStandardRelationEntity> needSaveToDb = addMatchRelationData(mainId, userInfo,
                ecsReimbStandardCrForm.getOrganizationId(),
                ecsReimbStandardCrForm.getEmployeeLevel(),
                ecsReimbStandardCrForm.getCityLevel(),
                ecsReimbStandardCrForm.getProvince(),
                ecsReimbStandardCrForm.getEmployee());

        // The standard row is saved before its relation rows are batch-saved.
        this.save(entity);

        if (!CollectionUtils.isEmpty(needSaveToDb)) {
            relationService.saveBatch(needSaveToDb);
        }
    }

    /**
     * Converts the JSON text fields of a create or update form into unsaved relation rows for
     * standard mainId. Organization, employee and province are skipped when blank; employee level
     * and city level are always passed on, and createRelationEntity drops them if their list is
     * empty.
     */
    private List<EcsReimbStandardRelationEntity> addMatchRelationData(String mainId,
                                                                      UserInfo userInfo,
                                                                      String organizationId,
                                                                      String employeeLevel,
                                                                      String cityLevel,
                                                                      String province,
                                                                      String employee) {
        List<EcsReimbStandardRelationEntity> needSaveToDb = new ArrayList<>();
        if (StringUtils.isNotBlank(organizationId)) {
            List<String> organizationIdList = JsonUtil.getJsonToList(organizationId, String.class);
            createRelationEntity(userInfo, mainId, needSaveToDb, organizationIdList, StandardTypeEnum.ORGANIZATION.getRelationType());

        }
        List<String> employeeLevelList = JsonUtil.getJsonToList(employeeLevel, String.class);
        createRelationEntity(userInfo, mainId, needSaveToDb, employeeLevelList, StandardTypeEnum.EMPLOYEE_LEVEL.getRelationType());
        if (StringUtils.isNotBlank(employee)) {
            List<String> employeeList = JsonUtil.getJsonToList(employee, String.class);
            createRelationEntity(userInfo, mainId, needSaveToDb, employeeList, StandardTypeEnum.EMPLOYEE.getRelationType());
        }
        // The city level is a single ID, so it becomes a one-element list and yields one relation
        // row.
        List<String> cityLevelList = Lists.newArrayList(cityLevel);
        createRelationEntity(userInfo, mainId, needSaveToDb, cityLevelList, StandardTypeEnum.CITY_LEVEL.getRelationType());
        if (StringUtils.isNotBlank(province)) {
            List<String> provinceList = new ArrayList<>();
            // Province input is a JSON array whose elements are themselves JSON array texts, e.g.
            // ["[\"p\",\"c\"]"]; each inner text is parsed and re-serialized so the stored object
            // ID takes JsonUtil's output form, the one the search fragment in getStandard is built
            // against.
            List<String> provinceListStr = JsonUtil.getJsonToList(province, String.class);
            for (String provinceId : provinceListStr) {
                List<String> jsonToList = JsonUtil.getJsonToList(provinceId, String.class);
                provinceList.add(JsonUtil.getObjectToString(jsonToList));
            }
            if (CollUtil.isNotEmpty(provinceList)) {
                createRelationEntity(userInfo, mainId, needSaveToDb, provinceList, StandardTypeEnum.PROVINCE.getRelationType());
            }
        }
        return needSaveToDb;
    }

    private void createRelationEntity(UserInfo userInfo, String mainId, List<EcsReimbStandardRelationEntity> needSaveToDb, List<String> objectIds, String type) {
        // Adds nothing when there are no IDs or no type, so callers may pass empty lists freely.
        if (CollectionUtils.isEmpty(objectIds) || StringUtils.isBlank(type)) {
            return;
        }

        // Appends one row per object ID, each with its own generated ID, the shared standard ID
        // and type, and the current user as creator.
        objectIds.forEach(objectId -> {
            EcsReimbStandardRelationEntity relationEntity = new EcsReimbStandardRelationEntity();
            relationEntity.setId(RandomUtil.uuId());
            relationEntity.setStandardId(mainId);
            relationEntity.setObjectType(type);
            relationEntity.setObjectId(objectId);
            relationEntity.setCreatorTime(new Date());
            relationEntity.setCreatorUserId(userInfo.getUserId());
            needSaveToDb.add(relationEntity);
        });
    }

    @Override
    public void update(String id, EcsReimbStandardUpForm ecsReimbStandardUpForm) throws DataException {
        UserInfo userInfo = userProvider.get();
        // Loading first only checks existence; the loaded entity is not used for the update
        // itself.
        EcsReimbStandardEntity entity = this.getById(id);
        if (entity == null) {
            throw new DataException("报销标准不存在");
        }
        // 删除历史数据
        LambdaQueryWrapper<EcsReimbStandardRelationEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(EcsReimbStandardRelationEntity::getStandardId, id);
        // All existing relation rows are removed and rebuilt from the form, so relations left out
        // of the form are dropped rather than kept.
        relationService.remove(queryWrapper);

        // The update entity holds only what the form supplies plus the ID; creator, enabled and
        // delete marks are not set here.
        EcsReimbStandardEntity updateEntity = JsonUtil.getJsonToBean(ecsReimbStandardUpForm, EcsReimbStandardEntity.class);
        updateEntity.setId(id);
        List<EcsReimbStandardRelationEntity> needSaveToDb = addMatchRelationData(id, userInfo,
                ecsReimbStandardUpForm.getOrganizationId(),
                ecsReimbStandardUpForm.getEmployeeLevel(),
                ecsReimbStandardUpForm.getCityLevel(),
                ecsReimbStandardUpForm.getProvince(),
                ecsReimbStandardUpForm.getEmployee());
        this.updateById(updateEntity);
        if (!CollectionUtils.isEmpty(needSaveToDb)) {
            relationService.saveBatch(needSaveToDb);
        }
    }

    @Override
    public void delete(EcsReimbStandardEntity entity) {
        if (entity != null) {
            // Removes the standard and then every relation row that references it; a null entity
            // is ignored.
            this.removeById(entity.getId());
            LambdaQueryWrapper<EcsReimbStandardRelationEntity> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(EcsReimbStandardRelationEntity::getStandardId, entity.getId());
            relationService.remove(queryWrapper);
        }
    }


    /**
     * Returns the region's city level as text, or "-1" when the ID is blank, the region is missing
     * or the lookup or conversion throws.
     */
    private String getCityLevelByProvince(String provinceId) {
        if (StringUtils.isBlank(provinceId)) {
            return "-1";
        }

        try {
            ProvinceEntity province = provinceService.getById(provinceId);
            if (province == null) {
                return "-1";
            }
            return province.getCityLevel().toString();
        } catch (Exception e) {
            log.error("查询城市等级错误", e);
            return "-1";
        }
    }

    /**
     * Collects IDs of enabled, not-deleted standards for the company, selecting only the ID
     * column; a blank company returns an empty list without querying.
     */
    private List<String> getIdsByCompanyId(String companyId) {
        if (StringUtils.isBlank(companyId)) {
            return Lists.newArrayList();
        }

        LambdaQueryWrapper<EcsReimbStandardEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.select(EcsReimbStandardEntity::getId)
                .eq(EcsReimbStandardEntity::getCompanyId, companyId)
                .eq(EcsReimbStandardEntity::getEnabledMark, EnableMarkEnum.NORMAL.getEnableMark())
                .eq(EcsReimbStandardEntity::getDeleteMark, DeleteMarkEnum.NOT_DELETE.getCode());

        List<EcsReimbStandardEntity> list = this.list(queryWrapper);
        return list.stream().map(EcsReimbStandardEntity::getId).collect(Collectors.toList());
    }
    
    @Override
    public List<EcsReimbStandardRelationEntity> getRelationList(String id) {
        LambdaQueryWrapper<EcsReimbStandardRelationEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(EcsReimbStandardRelationEntity::getStandardId, id);
        return relationService.list(queryWrapper);
    }

    @Override
    public List<EcsReimbStandardRelationEntity> getRelationList(List<String> ids) {
        if (CollectionUtils.isEmpty(ids)) {
            return new ArrayList<>();
        }
        LambdaQueryWrapper<EcsReimbStandardRelationEntity> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(EcsReimbStandardRelationEntity::getStandardId, ids);
        return relationService.list(queryWrapper);
    }
}
