// Stand-in for the platform's checked workflow exception.
package com.zenrelix.system.base.exception;

public class WorkFlowException extends Exception {
    public WorkFlowException(String message) {
        super(message);
    }
}
