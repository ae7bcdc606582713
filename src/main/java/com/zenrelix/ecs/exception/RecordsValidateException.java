/*
 * Checked exception for record validation failures; each constructor needs a message, and the
 * second also keeps the underlying cause.
 */
package com.zenrelix.ecs.exception;

/**
 * 凭证校验异常
 *
 */
public class RecordsValidateException extends Exception {

    /**
     * message为异常的内容
     * @param message
     */
    public RecordsValidateException(String message) {
        super(message);
    }

    public RecordsValidateException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
