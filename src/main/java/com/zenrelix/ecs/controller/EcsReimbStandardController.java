/*
 * Exposes REST endpoints under /api/ecs/EcsReimbStandard to list, look up, create, update and
 * delete reimbursement standards, with most of the work handed to EcsReimbStandardService. The
 * list endpoint does its own assembly. It fetches one page of standard entities and loads the
 * relation rows for the whole page in a single call. It then groups those rows by standard and
 * folds them into JSON-string fields on each list VO, which BaseDataUtil turns into display
 * values. Create, update and delete run under @DSTransactional, so the service's writes in each
 * call commit or roll back together.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.StringUtils;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.entity.EcsReimbStandardEntity;
import com.zenrelix.ecs.entity.EcsReimbStandardRelationEntity;
import com.zenrelix.ecs.enums.StandardTypeEnum;
import com.zenrelix.ecs.model.standard.EcsReimbStandardCrForm;
import com.zenrelix.ecs.model.standard.EcsReimbStandardInfoVO;
import com.zenrelix.ecs.model.standard.EcsReimbStandardListVO;
import com.zenrelix.ecs.model.standard.EcsReimbStandardPagination;
import com.zenrelix.ecs.model.standard.EcsReimbStandardUpForm;
import com.zenrelix.ecs.service.EcsReimbStandardService;
import com.zenrelix.system.base.service.ProvinceService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@Api(tags = "费控报销标准管理表", value = "ecs")
@RequestMapping("/api/ecs/EcsReimbStandard")
public class EcsReimbStandardController {

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsReimbStandardService ecsReimbStandardService;
    @Autowired
    private ProvinceService provinceService;

    @PostMapping("/getList")
    public ActionResult<?> list(@RequestBody EcsReimbStandardPagination ecsReimbStandardPagination) throws IOException {
        // Entities are copied into list VOs through a JSON round trip, so fields match by name.
        // The ids are then gathered so that every relation for the page comes back from one query
        // instead of one query per standard.
        List<EcsReimbStandardEntity> list = ecsReimbStandardService.getList(ecsReimbStandardPagination);
        List<EcsReimbStandardListVO> listVO = JsonUtil.getJsonToList(list, EcsReimbStandardListVO.class);
        List<String> idList = new ArrayList<>();
        for (EcsReimbStandardListVO vo : listVO) {
            idList.add(vo.getId());
        }
        List<EcsReimbStandardRelationEntity> relations = ecsReimbStandardService.getRelationList(idList);
        // Grouping by standardId lets each VO find its own relations. A standard with no relation
        // rows gets an empty list from getOrDefault, so its organization, level and employee
        // fields hold serialized empty lists.
        Map<String, List<EcsReimbStandardRelationEntity>> listMap = relations.stream().collect(Collectors.groupingBy(EcsReimbStandardRelationEntity::getStandardId));
        for (EcsReimbStandardListVO ecsReimbStandardListVO : listVO) {
            List<EcsReimbStandardRelationEntity> relationList = listMap.getOrDefault(ecsReimbStandardListVO.getId(), new ArrayList<>());
            List<String> organizationList = new ArrayList<>();
            List<String> employeeLevelList = new ArrayList<>();
            List<String> employeeList = new ArrayList<>();
            List<List<String>> provinceList = new ArrayList<>();
            String cityLevel = "";
            // Each relation row goes into one bucket chosen by its objectType, and rows matching
            // none of the five relation types are ignored. If there are several CITY_LEVEL rows,
            // only the last one's objectId stays in cityLevel.
            for (EcsReimbStandardRelationEntity relationEntity : relationList) {
                if (StandardTypeEnum.ORGANIZATION.getRelationType().equals(relationEntity.getObjectType())) {
                    organizationList.add(relationEntity.getObjectId());
                } else if (StandardTypeEnum.EMPLOYEE_LEVEL.getRelationType().equals(relationEntity.getObjectType())) {
                    employeeLevelList.add(relationEntity.getObjectId());
                } else if (StandardTypeEnum.EMPLOYEE.getRelationType().equals(relationEntity.getObjectType())) {
                    employeeList.add(relationEntity.getObjectId());
                } else if (StandardTypeEnum.PROVINCE.getRelationType().equals(relationEntity.getObjectType())) {
                    // A province row stores a JSON string array in objectId, and blank ones are
                    // skipped. Each parsed array becomes one entry of a nested list, so rows
                    // '["11","1101"]' and '["31"]' give the province field
                    // '[["11","1101"],["31"]]'.
                    if (StringUtils.isNotBlank(relationEntity.getObjectId())) {
                        List<String> province = JsonUtil.getJsonToList(relationEntity.getObjectId(), String.class);
                        provinceList.add(province);
                    }
                } else if (StandardTypeEnum.CITY_LEVEL.getRelationType().equals(relationEntity.getObjectType())) {
                    cityLevel = relationEntity.getObjectId();
                }
            }
            ecsReimbStandardListVO.setOrganizationId(JsonUtil.getObjectToString(organizationList));
            ecsReimbStandardListVO.setEmployeeLevel(JsonUtil.getObjectToString(employeeLevelList));
            ecsReimbStandardListVO.setEmployee(JsonUtil.getObjectToString(employeeList));
            // Province is overwritten only when at least one province row exists. Otherwise the VO
            // keeps whatever province value the JSON copy from the entity brought across.
            if (CollUtil.isNotEmpty(provinceList)) {
                ecsReimbStandardListVO.setProvince(JsonUtil.getObjectToString(provinceList));
            }
            ecsReimbStandardListVO.setCityLevel(cityLevel);
        }
        // Name resolution runs only after every VO is filled, using the JSON id lists built above.
        // The employee field is replaced by its resolved value instead of keeping the ids, while
        // employeeLevel and cityLevel are returned as stored.
        for (EcsReimbStandardListVO vo : listVO) {
            vo.setCompanyName(baseDataUtil.comSelectValues(vo.getCompanyId()));
            vo.setOrganizationName(baseDataUtil.comSelectValues(vo.getOrganizationId()));
            vo.setEmployee(baseDataUtil.userSelectValues(vo.getEmployee()));
            vo.setProvince(baseDataUtil.provinceData(vo.getProvince()));
        }
        PageListVO<EcsReimbStandardListVO> vo = new PageListVO();
        vo.setList(listVO);
        // The request's pagination object is converted into the response PaginationVO after
        // getList has run, so the response carries its state as it stands after the query.
        PaginationVO page = JsonUtil.getJsonToBean(ecsReimbStandardPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    @GetMapping("/getStandard")
    public ActionResult<?> getStandard(EcsReimbStandardInfoVO vo) throws DataException {
        // Query parameters are bound by field name onto an EcsReimbStandardInfoVO and passed to
        // the service unchanged, and the service's result is returned as is.
        EcsReimbStandardInfoVO standard = ecsReimbStandardService.getStandard(vo);
        return ActionResult.success(standard);
    }


    @PostMapping
    @DSTransactional
    public ActionResult<?> create(@RequestBody @Valid EcsReimbStandardCrForm ecsReimbStandardCrForm) throws DataException {
        ecsReimbStandardService.create(ecsReimbStandardCrForm);
        return ActionResult.success("创建成功");
    }

    @GetMapping("/{id}")
    public ActionResult<EcsReimbStandardInfoVO> info(@PathVariable("id") String id) throws DataException {
        EcsReimbStandardInfoVO info = ecsReimbStandardService.getInfo(id);
        return ActionResult.success(info);
    }

    /**
     * Returns the same getInfo result as the plain /{id} endpoint.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsReimbStandardInfoVO> detailInfo(@PathVariable("id") String id) throws DataException {
        EcsReimbStandardInfoVO info = ecsReimbStandardService.getInfo(id);
        return ActionResult.success(info);
    }

    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult<?> update(@PathVariable("id") String id, @RequestBody @Valid EcsReimbStandardUpForm ecsReimbStandardUpForm) throws DataException {
        ecsReimbStandardService.update(id, ecsReimbStandardUpForm);
        return ActionResult.success("更新成功");
    }

    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult<?> delete(@PathVariable("id") String id) {
        // A missing id is not an error. Nothing is deleted and the same success message is
        // returned, so repeating a delete gives the same response.
        EcsReimbStandardEntity entity = ecsReimbStandardService.getById(id);
        if(entity!=null) {
            ecsReimbStandardService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
