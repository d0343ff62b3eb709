/*
 * Runtime exception that carries a ResponseStatusEnum, so a handler can read the status code and
 * success flag to send back with the message.
 */
package com.zalrinix.common.exception;

import com.zalrinix.common.result.ResponseStatusEnum;

/**
 * 自定义异常，携带返回给客户端的状态
 */
public class MyCustomException extends RuntimeException {

    private final ResponseStatusEnum responseStatusEnum;

    public MyCustomException(ResponseStatusEnum responseStatusEnum) {
        super(responseStatusEnum.msg());
        this.responseStatusEnum = responseStatusEnum;
    }

    public ResponseStatusEnum getResponseStatusEnum() {
        return responseStatusEnum;
    }
}
