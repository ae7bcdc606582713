// Stand-in for the platform's checked permission exception.
package com.zenrelix.system.permission.exception;

public class PermissionException extends Exception {
    public PermissionException(String message) {
        super(message);
    }
}
