// Stands in for the platform's global exception handler (common library): checked platform exceptions become ActionResult.fail(message) with HTTP 200.
package com.zenrelix.common.handler;

import com.zenrelix.common.base.ActionResult;
import com.zenrelix.common.exception.DataException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

// Note: the other checked platform exceptions (e.g. system.permission.exception.PermissionException,
// system.base.exception.WorkFlowException) belong in the list below once their stand-ins exist.
@RestControllerAdvice
public class GlobalExceptionHandler {
    @ExceptionHandler({DataException.class})
    public ActionResult<Object> handle(Exception e) {
        return ActionResult.fail(e.getMessage());
    }
}
