/*
 * Contract for voucher strategies: each declares its lookup keys and processes one payload.
 */
package com.zenrelix.ecs.docking.strategy;

import com.zenrelix.ecs.exception.VoucherPushException;

import java.util.List;

/**
 * NC 凭证生成
 * 策略
 */
public interface VoucherOperationStrategy {

   List<String> actionMethod();

    boolean handler(Object obj) throws VoucherPushException;

}
