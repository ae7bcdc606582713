// Stands in for the platform's common library class com.zenrelix.common.exception.DataException (checked).
package com.zenrelix.common.exception;

public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }
}
