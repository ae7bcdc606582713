/*
 * Checked exception for voucher push failures; MESSAGE is an instance field that no constructor
 * uses, so getMessage() reflects only what is passed in.
 */
package com.zenrelix.ecs.exception;

/**
 * 凭证推送异常
 *
 */
public class VoucherPushException extends Exception {

    public final String MESSAGE = "暂不支持NC推送";

    /**
     * 构造方法
     */
    public VoucherPushException() {
        super();
    }

    /**
     * message为异常的内容
     * @param message
     */
    public VoucherPushException(String message) {
        super(message);
    }

    public VoucherPushException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
