/*
 * Serves the REST endpoints that list, create, read, update and delete budget adjustment
 * applications, each made of a header row plus detail rows, with every save also passed to the
 * workflow engine. Create and update write the header first, then the detail rows linked to it by
 * adjustId. They then look up the applying department's organize record by department and year,
 * use its full name as the flow title, and call FlowUtil.saveOrSubmit with the submitted status.
 * Update replaces the details wholesale. Delete removes any submitted flow task before touching
 * the header and details.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.RandomUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsBudgetAdjustDetailEntity;
import com.zenrelix.ecs.entity.EcsBudgetAdjustEntity;
import com.zenrelix.ecs.entity.EcsBudgetOrganizeEntity;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustCrForm;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustInfoVO;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustListVO;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustPagination;
import com.zenrelix.ecs.model.ecsbudgetadjust.EcsBudgetAdjustUpForm;
import com.zenrelix.ecs.service.EcsBudgetAdjustDetailService;
import com.zenrelix.ecs.service.EcsBudgetAdjustService;
import com.zenrelix.ecs.service.EcsBudgetOrganizeService;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.util.FlowUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 预算调整申请表
 *
 */
@RestController
@Api(tags = "预算调整申请表", value = "ecs")
@RequestMapping("/api/ecs/EcsBudgetAdjust")
public class EcsBudgetAdjustController {

    /**
     * Only delete logs, when removing the workflow process fails.
     */
    private static final Logger log = LoggerFactory.getLogger(EcsBudgetAdjustController.class);
    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;
    @Autowired
    private EcsBudgetAdjustService ecsBudgetAdjustService;
    @Autowired
    private EcsBudgetOrganizeService budgetOrganizeService;
    /**
     * Same service type as budgetOrganizeService; list uses this field for its department-name
     * lookup, while create and update use the other one.
     */
    @Autowired
    private EcsBudgetOrganizeService organizeService;
    @Autowired
    private EcsBudgetAdjustDetailService adjustDetailService;



    /**
     * 列表
     *
     * @param ecsBudgetAdjustPagination
     * @return
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsBudgetAdjustPagination ecsBudgetAdjustPagination) throws IOException {
        // The same pagination object is converted into the response's PaginationVO after the loop,
        // so any paging values the service sets on it reach the client.
        List<EcsBudgetAdjustEntity> list = ecsBudgetAdjustService.getList(ecsBudgetAdjustPagination);
        List<EcsBudgetAdjustListVO> listVO = JsonUtil.getJsonToList(list, EcsBudgetAdjustListVO.class);
        for (EcsBudgetAdjustListVO ecsBudgetAdjustVO : listVO){
            // Runs one query per listed row, matching both the row's year and id equal to its
            // applyDept; MyBatis-Plus getOne with a wrapper throws if more than one record
            // matches.
            EcsBudgetOrganizeEntity organizeEntity =  organizeService.getOne(Wrappers.<EcsBudgetOrganizeEntity>lambdaQuery()
                    .eq(EcsBudgetOrganizeEntity::getYear, ecsBudgetAdjustVO.getYear())
                    .eq(EcsBudgetOrganizeEntity::getId, ecsBudgetAdjustVO.getApplyDept()));
            // The raw values are overwritten in place, so the rows sent back carry the converted
            // values rather than the stored ones.
            ecsBudgetAdjustVO.setWriteUserId(baseDataUtil.userSelectValues(ecsBudgetAdjustVO.getWriteUserId()));
            ecsBudgetAdjustVO.setWriteDept(baseDataUtil.comSelectValues(ecsBudgetAdjustVO.getWriteDept()));
            ecsBudgetAdjustVO.setApplyUserId(baseDataUtil.userSelectValues(ecsBudgetAdjustVO.getApplyUserId()));
            // Falls back to the raw applyDept value when no organize record exists for that
            // department in the row's year.
            ecsBudgetAdjustVO.setApplyDept(organizeEntity != null ? organizeEntity.getFullName() : ecsBudgetAdjustVO.getApplyDept());
            // organizeId is resolved through the "budgetCompany" dictionary and state through the
            // APPLY_STATE dictionary.
            ecsBudgetAdjustVO.setOrganizeName(baseDataUtil.getDictName(ecsBudgetAdjustVO.getOrganizeId(), "budgetCompany"));
            ecsBudgetAdjustVO.setStateName(baseDataUtil.getDictName(ecsBudgetAdjustVO.getState(), GlobalConstants.APPLY_STATE));

            // Only status, flow code and flow id are selected; rows with no submitted task keep
            // their flow fields unset.
            FlowTaskEntity flowTaskEntity = FlowUtil.getFlowTaskSubmited(ecsBudgetAdjustVO.getId(), FlowTaskEntity::getStatus, FlowTaskEntity::getFlowCode,FlowTaskEntity::getFlowId);
            if (flowTaskEntity != null){
                ecsBudgetAdjustVO.setFlowState(flowTaskEntity.getStatus());
                ecsBudgetAdjustVO.setFlowId(flowTaskEntity.getFlowId());
                ecsBudgetAdjustVO.setEnCode(flowTaskEntity.getFlowCode());
            }
        }

        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecsBudgetAdjustPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }



    /**
     * 创建
     *
     * @param crData
     * @return
     */
    @PostMapping
    @DSTransactional
    public ActionResult create(@RequestBody @Valid Map<String, Object> crData) throws DataException, WorkFlowException {
        // The raw map is converted to the create form here and to the entity below, and the form
        // object itself is also handed to the workflow as its form data.
        EcsBudgetAdjustCrForm ecsBudgetAdjustCrForm = JsonUtil.getJsonToBean(crData, EcsBudgetAdjustCrForm.class);
        // Fixed flow id used only on create; update passes the form's flowId in the same argument
        // position instead.
        String visualId = "631470284263711045";
        // Generated before anything is saved so the header id, every detail row's adjustId and the
        // workflow business key are the same value.
        String mainId = RandomUtil.uuId();
        userProvider.get();
        EcsBudgetAdjustEntity entity= JsonUtil.getJsonToBean(ecsBudgetAdjustCrForm, EcsBudgetAdjustEntity.class);
        entity.setId(mainId);
        // Bill number comes from the "budgetApply" numbering rule.
        entity.setCode(baseDataUtil.getBillNumber("budgetApply",false));
        entity.setApplyTime(new Date());
        // Stores the workflow status as text, for example a status of 1 becomes "1".
        entity.setState(String.valueOf(ecsBudgetAdjustCrForm.getStatus()));
        ecsBudgetAdjustService.save(entity);
        List<EcsBudgetAdjustDetailEntity> adjustDetailEntityList = ecsBudgetAdjustCrForm.getAdjustDetailEntityList();
        // Every detail gets a fresh id, so ids sent by the client are discarded, and is tied to
        // the header through adjustId.
        adjustDetailEntityList.forEach(o ->{
            o.setId(RandomUtil.uuId());
            o.setAdjustId(entity.getId());
        });
        adjustDetailService.saveBatch(adjustDetailEntityList);
        // Looked up by the form's applyDept and year; the record's full name becomes the flow
        // title.
        EcsBudgetOrganizeEntity organizeEntity =  budgetOrganizeService.getInfo(ecsBudgetAdjustCrForm.getApplyDept(),ecsBudgetAdjustCrForm.getYear());
        String flowTitle = organizeEntity.getFullName();
        // The method runs under @DSTransactional, so an exception thrown here rolls back the
        // header and detail inserts made above.
        FlowUtil.saveOrSubmit(ecsBudgetAdjustCrForm.getTaskId(),visualId,ecsBudgetAdjustCrForm.getTemplateId(),mainId,ecsBudgetAdjustCrForm,ecsBudgetAdjustCrForm.getStatus(),flowTitle);
        return ActionResult.success("保存成功");
    }

    /**
     * 信息
     *
     * @param id
     * @return
     */
    @GetMapping("/{id}")
    public ActionResult<EcsBudgetAdjustInfoVO> info(@PathVariable("id") String id) {
        EcsBudgetAdjustEntity entity = ecsBudgetAdjustService.getInfo(id);
        if (entity == null) {
            // A missing id gives a fail result rather than an exception.
            return ActionResult.fail("数据不存在");
        }
        EcsBudgetAdjustInfoVO vo = JsonUtil.getJsonToBean(entity, EcsBudgetAdjustInfoVO.class);
        // All details whose adjustId equals the path id; an adjustment with none gets an empty
        // list.
        List<EcsBudgetAdjustDetailEntity> adjustDetailEntities = adjustDetailService.list(Wrappers.<EcsBudgetAdjustDetailEntity>lambdaQuery()
                .eq(EcsBudgetAdjustDetailEntity::getAdjustId, id));
        vo.setAdjustDetailEntityList(adjustDetailEntities);
        return ActionResult.success(vo);
    }

    /**
     * 修改
     *
     * @param id     主键值
     * @param upData 实体对象
     * @return
     */
    @PutMapping("/{id}")
    @DSTransactional
    public ActionResult update(@PathVariable("id") String id, @RequestBody @Valid Map<String, Object> upData) throws DataException, WorkFlowException {
        EcsBudgetAdjustUpForm ecsBudgetAdjustUpForm = JsonUtil.getJsonToBean(upData, EcsBudgetAdjustUpForm.class);
        // Read before the lookups because they key the organize record used for the flow title.
        String applyDept = ecsBudgetAdjustUpForm.getApplyDept();
        String year = ecsBudgetAdjustUpForm.getYear();
        String visualId = "631470284263711045";
        userProvider.get();
        // The path id, not any id in the body, selects the row to update.
        EcsBudgetAdjustEntity entity = ecsBudgetAdjustService.getInfo(id);
        List<EcsBudgetAdjustDetailEntity> adjustDetailEntityList = ecsBudgetAdjustUpForm.getAdjustDetailEntityList();
        if (entity != null) {
            EcsBudgetAdjustEntity subentity = JsonUtil.getJsonToBean(ecsBudgetAdjustUpForm, EcsBudgetAdjustEntity.class);
            // As on create, the state follows the submitted status.
            subentity.setState(String.valueOf(ecsBudgetAdjustUpForm.getStatus()));
            ecsBudgetAdjustService.update(id,subentity);
            // Details are deleted and reinserted with new ids, so detail ids change on every
            // update.
            adjustDetailService.remove(Wrappers.<EcsBudgetAdjustDetailEntity>lambdaQuery()
                    .eq(EcsBudgetAdjustDetailEntity::getAdjustId, id));

            adjustDetailEntityList.forEach(o ->{
                o.setId(RandomUtil.uuId());
                // entity.getId() equals the path id, so new details stay linked to the same
                // header.
                o.setAdjustId(entity.getId());
            });
            adjustDetailService.saveBatch(adjustDetailEntityList);
            EcsBudgetOrganizeEntity organizeEntity =  budgetOrganizeService.getInfo(applyDept,year);
            String flowTitle = organizeEntity.getFullName();
            // Unlike create, the flow id comes from the form and the path id is the business key.
            FlowUtil.saveOrSubmit(ecsBudgetAdjustUpForm.getTaskId(),ecsBudgetAdjustUpForm.getFlowId(),ecsBudgetAdjustUpForm.getTemplateId(),id,ecsBudgetAdjustUpForm,ecsBudgetAdjustUpForm.getStatus(),flowTitle);
            return ActionResult.success("更新成功");
        }
        // Nothing is written when the header does not exist.
        return ActionResult.fail("更新失败，数据不存在");
    }

    /**
     * 删除
     *
     * @param id
     * @return
     */
    @DeleteMapping("/{id}")
    @DSTransactional
    public ActionResult delete(@PathVariable("id") String id) {
        EcsBudgetAdjustEntity entity = ecsBudgetAdjustService.getInfo(id);
        if (entity != null) {
            // The task is fetched only to decide whether a workflow process exists to delete.
            FlowTaskEntity taskEntity=FlowUtil.getFlowTaskSubmited(id,FlowTaskEntity::getFlowId,FlowTaskEntity::getFlowCode,FlowTaskEntity::getStatus);
            if (taskEntity != null) {
                try {
                    FlowUtil.deleteByProcessId(id);
                } catch (WorkFlowException e) {
                    log.error("删除流程失败", e);
                    // Returns before the header is touched, so a workflow failure leaves the
                    // record and its details in place.
                    return ActionResult.fail("删除失败");
                }
            }
            // Header first, then every detail row with this adjustId.
            ecsBudgetAdjustService.delete(entity);
            adjustDetailService.remove(Wrappers.<EcsBudgetAdjustDetailEntity>lambdaQuery()
                    .eq(EcsBudgetAdjustDetailEntity::getAdjustId, id));
        }
        // Also returned when no header matched the id, so a repeated delete still reports success.
        return ActionResult.success("删除成功");
    }


}
