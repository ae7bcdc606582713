/*
 * Serves REST endpoints for payment records of different categories, handing storage and business
 * rules to EcsPaymentCategoriesService and wrapping each outcome in ActionResult. The list
 * endpoint turns entities into list VOs and adds display names: the company, the reimbursement
 * company and the audit-status dictionary label. For each record it also looks up a workflow task
 * by the record's source id, and attaches that task's ids, its current node and the caller's own
 * operator entry so the client can act on the task. The two batch review endpoints run inside a
 * dynamic-datasource transaction; the rest pass forms or ids straight to the service.
 */
package com.zenrelix.ecs.controller;

import com.baomidou.dynamic.datasource.annotation.DSTransactional;
import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.constants.GlobalConstants;
import com.zenrelix.ecs.entity.EcsPaymentCategoriesEntity;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesCrForm;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesInfoVO;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesListVO;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesPagination;
import com.zenrelix.ecs.model.ecspaymentcategories.EcsPaymentCategoriesUpForm;
import com.zenrelix.ecs.model.records.EcsRecordsPaymentVO;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPaymentCategoriesService;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.util.BaseDataUtil;
import com.zenrelix.workflow.engine.entity.FlowTaskEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskNodeEntity;
import com.zenrelix.workflow.engine.entity.FlowTaskOperatorEntity;
import com.zenrelix.workflow.engine.service.FlowTaskNodeService;
import com.zenrelix.workflow.engine.service.FlowTaskOperatorService;
import com.zenrelix.workflow.engine.service.FlowTaskService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;
import java.util.Map;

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

/**
 * 不同类型付款记录
 */
@Slf4j
@RestController
@Api(tags = "不同类型付款记录", value = "ecs")
@RequestMapping("/api/ecs/EcspaymentCategories")
public class EcsPaymentCategoriesController {

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsPaymentCategoriesService ecspaymentCategoriesService;

    @Autowired
    private EcsCompanyService ecsCompanyService;
    /**
     * Only list uses these three workflow services, to find each record's task, that task's
     * current node and the node's operators.
     */
    @Autowired
    private FlowTaskService flowTaskService;
    @Autowired
    private FlowTaskNodeService flowTaskNodeService;
    @Autowired
    private FlowTaskOperatorService flowTaskOperatorService;

    /**
     * Returns one page of records. Each entry gets display names, and when a workflow task exists
     * for its source id it also gets the task identifiers plus the current user's operator id.
     */
    @PostMapping("/getList")
    @ApiOperation("不同类型付款记录列表")
    public ActionResult list(@RequestBody EcsPaymentCategoriesPagination ecspaymentCategoriesPagination) throws IOException, WorkFlowException {
        // Read once before the loop and compared with each operator's handle id to find the
        // caller's own entry on a task node.
        String userId = userProvider.get().getUserId();
        List<EcsPaymentCategoriesEntity> list = ecspaymentCategoriesService.getList(ecspaymentCategoriesPagination);
        // JsonUtil copies entity fields into list VOs by matching names; the names and task fields
        // the VO adds are filled in the loop below.
        List<EcsPaymentCategoriesListVO> listVO = JsonUtil.getJsonToList(list, EcsPaymentCategoriesListVO.class);
        for (EcsPaymentCategoriesListVO infoVO : listVO) {
            infoVO.setCompanyName(baseDataUtil.comSelectValues(infoVO.getCompanyId()));
            infoVO.setReimbCompanyName(ecsCompanyService.getNameById(infoVO.getReimbCompany()));
            infoVO.setAuditStatusName(baseDataUtil.getDictName(infoVO.getAuditStatus(), GlobalConstants.RECORD_AUDIT_STATUS_DIC));
            // The task is found by the record's source id, not by the record id; when no task
            // comes back, every task field on the VO is left unset.
            FlowTaskEntity flowTaskEntity = flowTaskService.getDraftTaskByProcessId(infoVO.getSourceId());
            if (flowTaskEntity!=null){
                // The task's thisStepId is used as the id of its current node.
                FlowTaskNodeEntity flowTaskNode = flowTaskNodeService.getById(flowTaskEntity.getThisStepId());
                // Stays empty when the node is not found or the user holds no operator entry on
                // it, so the client can tell it has nothing to act with.
                String taskOperatorId="";
                if (flowTaskNode!=null){
                    List<FlowTaskOperatorEntity> operatorEntities = flowTaskOperatorService.getListByNode(flowTaskEntity.getId(),
                            flowTaskNode.getId());
                    // There is no break: if the user holds several operator entries on this node,
                    // the last one in list order wins.
                    for (FlowTaskOperatorEntity operatorEntity : operatorEntities) {
                        if (userId.equals(operatorEntity.getHandleId())){
                            taskOperatorId=operatorEntity.getId();
                        }
                    }
                }
                // These are set even when the node lookup returned null, so taskNodeId can hold a
                // step id with an empty taskOperatorId.
                infoVO.setTaskId(flowTaskEntity.getId());
                infoVO.setTaskNodeId(flowTaskEntity.getThisStepId());
                infoVO.setTaskOperatorId(taskOperatorId);
                infoVO.setFlowState(flowTaskEntity.getStatus());
                infoVO.setFlowId(flowTaskEntity.getFlowId());
                infoVO.setEnCode(flowTaskEntity.getFlowCode());
            }
        }
        // The pagination is copied after getList, so the response carries the pagination object as
        // it stands once the service has used it.
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        PaginationVO page = JsonUtil.getJsonToBean(ecspaymentCategoriesPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    /**
     * Aggregates for the same filter type that list takes; the map is passed back exactly as the
     * service builds it.
     */
    @PostMapping("/getSummaryInformation")
    public ActionResult<?> getSummaryInformation(@RequestBody EcsPaymentCategoriesPagination pagination) {
        Map<String, Object> maps = ecspaymentCategoriesService.getSummaryInformation(pagination);
        return ActionResult.success(maps);
    }

    /**
     * Per-state counts for the posted filter, returned as the service's list of maps.
     */
    @PostMapping("/countByState")
    public ActionResult<?> countByEnabledMark (@RequestBody EcsPaymentCategoriesPagination ecsRecordsPagination) {
        List<Map<String, Object>> maps = ecspaymentCategoriesService.countByState(ecsRecordsPagination);
        return ActionResult.success(maps);
    }

    @ApiOperation("不同类型付款记录创建")
    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsPaymentCategoriesCrForm ecspaymentCategoriesCrForm) throws DataException {
        ecspaymentCategoriesService.create(ecspaymentCategoriesCrForm);
        return ActionResult.success("创建成功");
    }

    @ApiOperation("不同类型付款记录信息")
    @GetMapping("/{id}")
    public ActionResult<EcsPaymentCategoriesInfoVO> info(@PathVariable("id") String id){
        EcsPaymentCategoriesEntity entity = ecspaymentCategoriesService.getInfo(id);
        EcsPaymentCategoriesInfoVO vo= JsonUtil.getJsonToBean(entity, EcsPaymentCategoriesInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Same lookup and conversion as info, under the path the detail page calls.
     */
    @ApiOperation("不同类型付款记录表单信息(详情页)")
    @GetMapping("/detail/{id}")
    public ActionResult<EcsPaymentCategoriesInfoVO> detailInfo(@PathVariable("id") String id){
        EcsPaymentCategoriesEntity entity = ecspaymentCategoriesService.getInfo(id);
        EcsPaymentCategoriesInfoVO vo= JsonUtil.getJsonToBean(entity, EcsPaymentCategoriesInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * The path id picks the record and the validated form carries the new values; a DataException
     * skips the success message.
     */
    @ApiOperation("不同类型付款记录更新")
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id,@RequestBody @Valid EcsPaymentCategoriesUpForm ecspaymentCategoriesUpForm) throws DataException {
        ecspaymentCategoriesService.update(id,ecspaymentCategoriesUpForm);
        return ActionResult.success("更新成功");
    }

    @PostMapping("/batchReviewPayment")
    @DSTransactional
    public ActionResult<?> batchReviewPayment(@RequestBody EcsRecordsPaymentVO paymentVO) {
        return ecspaymentCategoriesService.batchReviewPayment(paymentVO);
    }

    /**
     * All listed ids are submitted for payment review in one transaction; an exception partway
     * rolls the batch back and no success message is sent.
     */
    @PostMapping("/batchReview")
    @DSTransactional
    public ActionResult<?> batchReview(@RequestBody List<String> ids) throws DataException {
        ecspaymentCategoriesService.batchReview(ids);
        return ActionResult.success("提交付款复核成功");
    }

    /**
     * Deleting an unknown id is not an error: the service is skipped and success is still
     * returned.
     */
    @ApiOperation("不同类型付款记录删除")
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id){
        EcsPaymentCategoriesEntity entity = ecspaymentCategoriesService.getInfo(id);
        if(entity!=null){
            ecspaymentCategoriesService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }

}
