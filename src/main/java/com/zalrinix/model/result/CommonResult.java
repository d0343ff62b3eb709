/*
 * Builds the response envelope sent back to callers: a code string, a message, a success flag and
 * an optional data value of type T. The static ok and fail factories fill these either through the
 * private baseCreate helpers or through constructors that copy status, message and success from a
 * ResponseStatusEnum or Code. Jackson leaves out null properties when it writes the object, so a
 * result without data has no data key.
 */
package com.zalrinix.model.result;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.zalrinix.common.result.Code;
import com.zalrinix.common.result.ResponseStatusEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * @description 公共返回
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CommonResult<T> extends BaseResult implements Serializable {

    private Integer status;
    private Boolean success;
    private String msg;

    private T data;

    private static final long serialVersionUID = 3616484754899974346L;

    /**
     * 默认成功返回
     */
    public static CommonResult ok() {
        // The status number is turned into text so that it fits the String code parameter of
        // ok(String, String).
        return CommonResult.ok(Integer.toString(ResponseStatusEnum.SUCCESS.getStatus()), ResponseStatusEnum.SUCCESS.getMsg());
    }

    public static <T> CommonResult<T> ok(T data) {
        return new CommonResult<>(data);
    }


    /**
     * ok("done") resolves here rather than to ok(T data), because String is the more specific
     * type, so a String meant as data becomes the message. Likewise, ok("a", "b") treats "a" as
     * the code.
     */
    public static <T> CommonResult<T> ok(String msg) {
        return baseCreate(Integer.toString(ResponseStatusEnum.SUCCESS.getStatus()), msg, true);
    }

    public static <T> CommonResult<T> ok(String code, String msg) {
        return baseCreate(code, msg, true);
    }

    public static <T> CommonResult<T> ok(String msg, T data) {
        return baseCreate(Integer.toString(ResponseStatusEnum.SUCCESS.getStatus()), msg, true, data);
    }


    public static <T> CommonResult<T> ok(String code, String msg, T data) {
        return baseCreate(code, msg, true, data);
    }

    public static CommonResult fail() {
        return CommonResult.fail(Integer.toString(ResponseStatusEnum.FAILED.getStatus()), ResponseStatusEnum.FAILED.getMsg());
    }

    public static CommonResult fail(String code, String msg) {
        return baseCreate(code, msg, false);
    }

    public static CommonResult fail(String msg) {
        return baseCreate(Integer.toString(ResponseStatusEnum.FAILED.getStatus()), msg, false);
    }

    /**
     * Copies the status and message from the given constant, but sets success to false whatever
     * the constant holds.
     */
    public static CommonResult fail(ResponseStatusEnum enumCode) {
        return baseCreate(Integer.toString(enumCode.getStatus()), enumCode.getMsg(), false);
    }


    public CommonResult() {
    }

    /**
     * errorMap and errorMsg call this with FAILED, so the map or text they receive is stored as
     * data while the message comes from FAILED.
     */
    public CommonResult(Code code, T data) {
        this.setCode(Integer.toString(code.getStatus()));
        this.setMessage(code.getMsg());
        this.setSuccess(code.getSuccess());
        this.setData(data);
    }

    public CommonResult(T data) {
        this.setCode(Integer.toString(ResponseStatusEnum.SUCCESS.status()));
        this.setMessage(ResponseStatusEnum.SUCCESS.msg());
        this.setSuccess(ResponseStatusEnum.SUCCESS.success());
        this.setData(data);
    }

    public CommonResult(ResponseStatusEnum enumCode) {
        this.setCode(Integer.toString(enumCode.status()));
        this.setMessage(enumCode.msg());
        this.setSuccess(enumCode.success());
    }

    /**
     * The raw type lets the result be returned as CommonResult<T> for any T. This version leaves
     * data null, so data is dropped from the JSON.
     */
    private static <T> CommonResult<T> baseCreate(String code, String msg, boolean success) {
        CommonResult result = new CommonResult();
        result.setCode(code);
        result.setSuccess(success);
        result.setMessage(msg);
        return result;
    }

    private static <T> CommonResult<T> baseCreate(String code, String msg, boolean success, T data) {
        CommonResult result = new CommonResult();
        result.setCode(code);
        result.setSuccess(success);
        result.setMessage(msg);
        result.setData(data);
        return result;
    }

    public static CommonResult resultValue(ResponseStatusEnum responseStatus) {
        return new CommonResult(responseStatus);
    }

    public static CommonResult errorMap(Map map) {
        return new CommonResult(ResponseStatusEnum.FAILED, map);
    }

    public static CommonResult errorMsg(String msg) {
        return new CommonResult(ResponseStatusEnum.FAILED, msg);
    }

    /**
     * Sets data and returns this same object, so calls can be chained.
     */
    public CommonResult<T> setResult(T data) {
        this.setData(data);
        return this;
    }


    @Override
    public T getData() {
        return super.getData();
    }
}
