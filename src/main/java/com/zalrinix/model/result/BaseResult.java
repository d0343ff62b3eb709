/*
 * Response envelope with a status code, message, success flag and an untyped payload; the generic
 * getter casts the payload to whatever type the call site asks for.
 */
package com.zalrinix.model.result;

/**
 * 返回结果基类：状态码、提示信息、是否成功和数据
 */
public class BaseResult {
    private String code;
    private String message;
    private Boolean success;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean getSuccess() {
        return success;
    }

    /**
     * Unlike getSuccess, which returns the raw Boolean, this treats a null flag as false.
     */
    public boolean isSuccess() {
        return Boolean.TRUE.equals(success);
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
