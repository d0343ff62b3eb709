/*
 * Throws MyCustomException carrying the given status; EmsExceptionHandler turns it into that
 * CommonResult.
 */
package com.zalrinix.common.exception;

import com.zalrinix.common.result.ResponseStatusEnum;

public class EmsException {
    public static void display(ResponseStatusEnum responseStatusEnum) {
        throw new MyCustomException(responseStatusEnum);
    }
}
