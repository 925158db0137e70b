/*
 * Generic reply shape with a status, a message and a result of whatever type T the caller names.
 */
package com.branonex.poros.bean;

public class BaseResponse<T> {
    private String status;
    private String message;
    private T result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }
}
