/*
 * Checked exception for invoice validation; MESSAGE is a per-instance field never passed to super,
 * so the no-argument constructor leaves getMessage() null.
 */
package com.zenrelix.ecs.exception;

/**
 * 发票验证异常
 */
public class InvoiceValidateException extends Exception{

    public final String MESSAGE = "校验失败";

    /**
     * 构造方法
     */
    public InvoiceValidateException() {
        super();
    }

    /**
     * message为异常的内容
     * @param message
     */
    public InvoiceValidateException(String message) {
        super(message);
    }

    public InvoiceValidateException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
