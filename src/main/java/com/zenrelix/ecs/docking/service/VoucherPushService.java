/*
 * Declares pushing a voucher from a reimbursement record id, a payment record id or an
 * income-confirmation request, each answering with a boolean and reporting failure through
 * VoucherPushException. It also declares looking up a voucher number from an id.
 */
package com.zenrelix.ecs.docking.service;

import com.zenrelix.ecs.docking.entity.vo.ConfirmIncomeRequest;
import com.zenrelix.ecs.exception.VoucherPushException;

public interface VoucherPushService {
    /**
     * 根据关联单据ID推送凭证
     * @return
     */
    boolean pushVoucher(String recordId) throws VoucherPushException;
    /**
     * 根据关联能付款记录ID推送凭证
     * @return
     */
    boolean pushPayVoucher(String paymentRecordId) throws VoucherPushException;
    /**
     * 推送确认收入凭证
     * @return
     */
    boolean pushRevenueVoucher(ConfirmIncomeRequest confirmIncomeRequest) throws VoucherPushException;
    /**
     * 根据推送凭证返回的唯一ID，来获取凭证号
     * @param id
     * @return
     */
    String getVoucherNum(String id) throws VoucherPushException;
}
