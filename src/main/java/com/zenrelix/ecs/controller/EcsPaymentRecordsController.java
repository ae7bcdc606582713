/*
 * Serves REST endpoints for treasury payment records, passing forms and ids to
 * EcsPaymentRecordsService and wrapping results in ActionResult. The list endpoint swaps the
 * pay-state and voucher-push-state codes in each VO for their enum descriptions, so the client
 * gets display text instead of codes. getFile finds a record by the source id carried in a
 * pagination body rather than by the record's own id. Create and update pass @Valid forms to the
 * service, and delete returns success whether or not the id exists.
 */
package com.zenrelix.ecs.controller;

import cn.hutool.core.util.StrUtil;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.base.vo.PageListVO;
import com.zenrelix.common.base.vo.PaginationVO;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.common.util.JsonUtil;
import com.zenrelix.common.util.UserProvider;
import com.zenrelix.ecs.docking.enums.PayStateEnums;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.enums.VoucherPushStateEnum;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsCrForm;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsInfoVO;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsListVO;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsPagination;
import com.zenrelix.ecs.model.ecspaymentrecords.EcsPaymentRecordsUpForm;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.ecs.service.EcsRecordsService;
import com.zenrelix.system.permission.util.BaseDataUtil;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.util.List;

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
 * 司库付款记录
 */
@Slf4j
@RestController
@Api(tags = "司库付款记录", value = "ecs")
@RequestMapping("/api/ecs/EcsPaymentRecords")
public class EcsPaymentRecordsController {

    @Autowired
    private BaseDataUtil baseDataUtil;
    @Autowired
    private UserProvider userProvider;

    @Autowired
    private EcsPaymentRecordsService ecsPaymentRecordsService;

    @Autowired
    private EcsRecordsService recordsService;

    /**
     * Returns one page of payment records with their state codes turned into descriptions before
     * they are sent.
     */
    @PostMapping("/getList")
    public ActionResult list(@RequestBody EcsPaymentRecordsPagination ecsPaymentRecordsPagination) throws IOException {
        List<EcsPaymentRecordsEntity> list = ecsPaymentRecordsService.getList(ecsPaymentRecordsPagination);
        // Entity fields are copied into list VOs by matching names, and the state fields are then
        // overwritten in place.
        List<EcsPaymentRecordsListVO> listVO = JsonUtil.getJsonToList(list, EcsPaymentRecordsListVO.class);
        for (EcsPaymentRecordsListVO vo : listVO) {
            // Pay state is translated for every record, so afterwards the field holds whatever
            // PayStateEnums returns for the code, not the code.
            vo.setPayState(PayStateEnums.getDescByCode(vo.getPayState()));
            // Voucher status is translated only when it is not blank (null, empty or whitespace),
            // so records with no push status keep their raw value.
            if (StrUtil.isNotBlank(vo.getPayVoucherStatus())){
                vo.setPayVoucherStatus(VoucherPushStateEnum.getDescByCode(vo.getPayVoucherStatus()));
            }
        }
        PageListVO vo = new PageListVO();
        vo.setList(listVO);
        // The pagination object is copied into the response after the service call, so its state
        // after getList is what the client sees.
        PaginationVO page = JsonUtil.getJsonToBean(ecsPaymentRecordsPagination, PaginationVO.class);
        vo.setPagination(page);
        return ActionResult.success(vo);
    }

    @PostMapping
    public ActionResult create(@RequestBody @Valid EcsPaymentRecordsCrForm ecsPaymentRecordsCrForm) throws DataException {
        ecsPaymentRecordsService.create(ecsPaymentRecordsCrForm);
        return ActionResult.success("创建成功");
    }

    @GetMapping("/{id}")
    public ActionResult<EcsPaymentRecordsInfoVO> info(@PathVariable("id") String id){
        EcsPaymentRecordsEntity entity = ecsPaymentRecordsService.getInfo(id);
        EcsPaymentRecordsInfoVO vo= JsonUtil.getJsonToBean(entity, EcsPaymentRecordsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Only sourceId is read from the posted pagination; getPaymentRecord resolves the record tied
     * to that source and the rest of the body is ignored.
     */
    @PostMapping("/getFile")
    public ActionResult<EcsPaymentRecordsInfoVO> getFile(@RequestBody EcsPaymentRecordsPagination recordsPagination){
        EcsPaymentRecordsEntity entity = ecsPaymentRecordsService.getPaymentRecord(recordsPagination.getSourceId());
        EcsPaymentRecordsInfoVO vo= JsonUtil.getJsonToBean(entity, EcsPaymentRecordsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * Same lookup and conversion as info, under the detail path.
     */
    @GetMapping("/detail/{id}")
    public ActionResult<EcsPaymentRecordsInfoVO> detailInfo(@PathVariable("id") String id){
        EcsPaymentRecordsEntity entity = ecsPaymentRecordsService.getInfo(id);
        EcsPaymentRecordsInfoVO vo= JsonUtil.getJsonToBean(entity, EcsPaymentRecordsInfoVO.class);
        return ActionResult.success(vo);
    }

    /**
     * The path id picks the record and the validated form carries the new values; a DataException
     * skips the success message.
     */
    @PutMapping("/{id}")
    public ActionResult update(@PathVariable("id") String id,@RequestBody @Valid EcsPaymentRecordsUpForm ecsPaymentRecordsUpForm) throws DataException {
        ecsPaymentRecordsService.update(id,ecsPaymentRecordsUpForm);
        return ActionResult.success("更新成功");
    }

    /**
     * An unknown id skips the service delete, but success is still returned.
     */
    @DeleteMapping("/{id}")
    public ActionResult delete(@PathVariable("id") String id){
        EcsPaymentRecordsEntity entity = ecsPaymentRecordsService.getInfo(id);
        if(entity!=null){
            ecsPaymentRecordsService.delete(entity);
        }
        return ActionResult.success("删除成功");
    }
}
