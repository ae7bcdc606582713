/*
 * Unchecked exception that carries a map of validation messages from an Excel import.
 */
package com.zenrelix.ecs.exception;

import java.util.Map;

/**
 * Excel导入校验异常
 */
public class ExcelValidationException extends RuntimeException {

    private final Map<String, String> errorMessages;

    public ExcelValidationException(Map<String, String> errorMessages) {
        // The message is the map's string form, so a null map gives the text null rather than
        // failing here.
        super(String.valueOf(errorMessages));
        this.errorMessages = errorMessages;
    }

    public Map<String, String> getErrorMessages() {
        return errorMessages;
    }
}
