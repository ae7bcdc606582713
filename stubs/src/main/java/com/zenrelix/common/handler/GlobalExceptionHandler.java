// Stands in for the platform's global exception handler (common library): checked platform exceptions become ActionResult.fail(message) with HTTP 200.
package com.zenrelix.common.handler;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;
import com.zenrelix.system.base.exception.WorkFlowException;
import com.zenrelix.system.permission.exception.PermissionException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionHandler {
    @ExceptionHandler({DataException.class, PermissionException.class, WorkFlowException.class})
    public ActionResult<Object> handle(Exception e) {
        return ActionResult.fail(e.getMessage());
    }
}
