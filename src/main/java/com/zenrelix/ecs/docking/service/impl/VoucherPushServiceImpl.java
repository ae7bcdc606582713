/*
 * Routes each voucher push to a VoucherOperationStrategy taken from VoucherOperationContext. The
 * lookup key is the reimbursing company's name for a record, the payment record's source type for
 * a payment, and the fixed key "ConfirmIncome" for revenue. The chosen strategy's handler result
 * is returned. When no strategy is registered for the key, a VoucherPushException with an empty
 * message is thrown. Voucher numbers are read through OracleDBUtil by id, bypassing the
 * strategies.
 */
package com.zenrelix.ecs.docking.service.impl;

import com.zenrelix.ecs.docking.entity.vo.ConfirmIncomeRequest;
import com.zenrelix.ecs.docking.service.VoucherPushService;
import com.zenrelix.ecs.docking.strategy.VoucherOperationContext;
import com.zenrelix.ecs.docking.strategy.VoucherOperationStrategy;
import com.zenrelix.ecs.docking.utils.OracleDBUtil;
import com.zenrelix.ecs.entity.EcsCompanyEntity;
import com.zenrelix.ecs.entity.EcsPaymentRecordsEntity;
import com.zenrelix.ecs.entity.EcsRecordsEntity;
import com.zenrelix.ecs.exception.VoucherPushException;
import com.zenrelix.ecs.service.EcsCompanyService;
import com.zenrelix.ecs.service.EcsPaymentRecordsService;
import com.zenrelix.ecs.service.EcsRecordsService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class VoucherPushServiceImpl implements VoucherPushService {
    private static final Logger log = LoggerFactory.getLogger(VoucherPushServiceImpl.class);
    /**
     * Bound from the nc.sender property. With no default in the expression, an unresolvable
     * placeholder fails bean creation.
     */
    @Value("${nc.sender}")
    private String sender;

    @Autowired
    private EcsRecordsService recordsService;
    @Autowired
    private EcsCompanyService companyService;
    @Autowired
    private VoucherOperationContext voucherOperationContext;
    @Autowired
    private EcsPaymentRecordsService paymentRecordsService;
    @Autowired
    private OracleDBUtil oracleDBUtil;

    @Override
    public boolean pushVoucher(String recordId) throws VoucherPushException {
        EcsRecordsEntity recordsEntity = recordsService.getById(recordId);
        EcsCompanyEntity companyEntity = companyService.getInfo(recordsEntity.getReimbCompany());
        log.info("当前开票公司,{}",companyEntity);
        // Strategies are keyed by company name, so the context must register names exactly as
        // stored on the company. The record and its company must both exist, since each is
        // dereferenced.
        VoucherOperationStrategy actionStrategy = voucherOperationContext.getActionMethod(companyEntity.getName());
        if (actionStrategy != null) {
            return actionStrategy.handler(recordsEntity);
        } else {
            // Reached when no strategy matches the key. Callers get no detail in the exception
            // message.
            throw new VoucherPushException("");
        }
    }

    @Override
    public boolean pushPayVoucher(String recordId) throws VoucherPushException {
        EcsPaymentRecordsEntity paymentRecordsEntity = paymentRecordsService.getInfo(recordId);
        // The key is the payment record's source type rather than a company name, so a payment and
        // a reimbursement from the same company can use different strategies.
        VoucherOperationStrategy actionStrategy = voucherOperationContext.getActionMethod(paymentRecordsEntity.getSourceType());
        if (actionStrategy != null) {
            return actionStrategy.handler(paymentRecordsEntity);
        } else {
            throw new VoucherPushException("");
        }
    }

    @Override
    public boolean pushRevenueVoucher(ConfirmIncomeRequest confirmIncomeRequest) throws VoucherPushException {
        // Revenue vouchers always use the single strategy registered under "ConfirmIncome",
        // whatever the request contains.
        VoucherOperationStrategy actionStrategy = voucherOperationContext.getActionMethod("ConfirmIncome");
        if (actionStrategy != null) {
            return actionStrategy.handler(confirmIncomeRequest);
        } else {
            throw new VoucherPushException("");
        }
    }

    @Override
    public String getVoucherNum(String id) throws VoucherPushException {
        // Reads the voucher number straight from the Oracle database through OracleDBUtil, without
        // using any strategy.
        return oracleDBUtil.queryById(id);
    }
}
