// Stands in for the platform's common library class com.zenrelix.common.base.ActionResult.
package com.zenrelix.common.base;

import lombok.Data;

@Data
public class ActionResult<T> {
    private Integer code;
    private String msg;
    private T data;

    public static <T> ActionResult<T> success() {
        return of(200, "Success", null);
    }

    public static <T> ActionResult<T> success(String msg) {
        return of(200, msg, null);
    }

    public static <T> ActionResult<T> success(T data) {
        return of(200, "Success", data);
    }

    public static <T> ActionResult<T> success(String msg, T data) {
        return of(200, msg, data);
    }

    public static <T> ActionResult<T> fail(String msg) {
        return of(400, msg, null);
    }

    private static <T> ActionResult<T> of(Integer code, String msg, T data) {
        ActionResult<T> r = new ActionResult<>();
        r.code = code;
        r.msg = msg;
        r.data = data;
        return r;
    }
}
