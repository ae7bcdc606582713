/*
 * Unchecked exception carrying only a message, so it can be thrown without a throws clause.
 */
package com.zenrelix.ecs.exception;

/**
 * 发票配置异常
 *
 */
public class InvoiceConfigException extends RuntimeException {
    public InvoiceConfigException(String message) {
        super(message);
    }

}
