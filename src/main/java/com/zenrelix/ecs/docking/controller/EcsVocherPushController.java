/*
 * REST endpoints under /api/ecs/vocher that hand voucher pushes to VoucherPushService. Each
 * endpoint takes a JSON body: push and pushPay read only the record id from it, while pushRev
 * forwards the whole income confirmation request. VoucherPushException is not caught here, so it
 * leaves the handler unhandled.
 */
package com.zenrelix.ecs.docking.controller;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.ecs.docking.entity.vo.ConfirmIncomeRequest;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;

import io.swagger.annotations.Api;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@Api(tags = {"凭证推送"}, value = "ecs")
@RestController
@RequestMapping("/api/ecs/vocher")
public class EcsVocherPushController {

    @Autowired
    private VoucherPushService voucherPushService;
    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;
    @PostMapping("/push")
    public ActionResult push(@RequestBody  EcsRecordsEntity entity) throws VoucherPushException {
        // Only the id of the posted record is used, and the service's return value becomes the
        // response data.
        return ActionResult.success(voucherPushService.pushVoucher(entity.getId()));
    }

    @PostMapping("/pushPay")
    public ActionResult pushPay(@RequestBody  EcsRecordsEntity entity) throws VoucherPushException {
        // Unlike push, nothing from the service is put into the response, which carries no data.
        voucherPushService.pushPayVoucher(entity.getId());
        return ActionResult.success();
    }

    @PostMapping("/pushRev")
    public ActionResult pushRev(@RequestBody  ConfirmIncomeRequest confirmIncomeRequest) throws VoucherPushException{
        // The request object goes to the service as received, with no checks in this layer.
        voucherPushService.pushRevenueVoucher(confirmIncomeRequest);
        return ActionResult.success();
    }



}
