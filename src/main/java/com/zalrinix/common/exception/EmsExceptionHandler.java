/*
 * Maps exceptions escaping controllers to CommonResult bodies. Spring picks the handler whose
 * declared type is closest to the thrown exception, so the Exception handler is only the fallback
 * and the specific handlers take precedence. Validation failures become fail messages built from
 * constraint texts, and parameter errors name the offending parameter. Infrastructure failures map
 * to fixed ResponseStatusEnum entries, while MyCustomException, thrown through
 * EmsException.display, carries its own status.
 */
package com.zalrinix.common.exception;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.zalrinix.common.result.ResponseStatusEnum;
import com.zalrinix.model.result.CommonResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.mybatis.spring.MyBatisSystemException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.DefaultMessageSourceResolvable;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;

/**
 * None of the handlers sets a response status, so failures reach clients as normal responses with
 * the error inside CommonResult.
 */
@ControllerAdvice
public class EmsExceptionHandler {
    final static Logger logger = LoggerFactory.getLogger(EmsExceptionHandler.class);
    /**
     * 处理BindException
     */
    @ExceptionHandler(BindException.class)
    @ResponseBody
    public CommonResult BindExceptionHandler(BindException e) {
        // Field messages are joined with no separator; the client gets them as a fail message.
        String message = e.getBindingResult().getAllErrors().stream().map(DefaultMessageSourceResolvable::getDefaultMessage).collect(Collectors.joining());
        logger.error("错误信息：{}", message);
        return CommonResult.fail(message);
    }

    /**
     * 处理ConstraintViolationException
     */
    @ExceptionHandler(ConstraintViolationException.class)
    @ResponseBody
    public CommonResult ConstraintViolationExceptionHandler(ConstraintViolationException e) {
        // Violation messages are joined with no separator and returned as a fail message, as with
        // BindException.
        String message = e.getConstraintViolations().stream().map(ConstraintViolation::getMessage).collect(Collectors.joining());

        logger.error("错误信息：{}", message);
        return CommonResult.fail(message);

    }

    /**
     * Catches null dereferences before the generic handler and replaces their message with the
     * SYSTEM_NULL_POINTER status.
     */
    @ResponseBody
    @ExceptionHandler({NullPointerException.class})
    public CommonResult exception(NullPointerException e) {
        e.printStackTrace();
        logger.error("错误信息", e.fillInStackTrace());
        return CommonResult.resultValue(ResponseStatusEnum.SYSTEM_NULL_POINTER);
    }

    /**
     * Fallback for anything without a narrower handler; the exception's own message becomes the
     * fail text sent to the client.
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public CommonResult exception(Exception e) {
        e.printStackTrace();
        logger.error("错误信息", e.fillInStackTrace());
        return CommonResult.fail(e.getMessage());
    }

    /**
     * Any MyBatis system failure is reported as SYSTEM_MYSQL_TIMEOUT_ERROR, whatever its actual
     * cause.
     */
    @ExceptionHandler(MyBatisSystemException.class)
    @ResponseBody
    public CommonResult exception(MyBatisSystemException e) {
        e.printStackTrace();
        logger.error("错误信息", e.fillInStackTrace());
        return CommonResult.resultValue(ResponseStatusEnum.SYSTEM_MYSQL_TIMEOUT_ERROR);
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    @ResponseBody
    public CommonResult httpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException e) {
        e.printStackTrace();
        logger.error("错误信息", e.fillInStackTrace());
        return CommonResult.resultValue(ResponseStatusEnum.SYSTEM_REQUEST_METHOD_ERROR);
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    @ResponseBody
    public CommonResult missingServletRequestParameterException(MissingServletRequestParameterException e) {
        String name = e.getParameterName();
        logger.error("错误信息", e.fillInStackTrace());
        // For example, a request without pageNum yields "pageNum不能为空".
        return CommonResult.fail(name + "不能为空");
    }

    /**
     * 自定义异常
     */
    @ExceptionHandler(MyCustomException.class)
    @ResponseBody
    public CommonResult returnMyException(MyCustomException e) {
        e.printStackTrace();
        logger.error("错误信息", e.fillInStackTrace());
        // The status chosen by the thrower, for example through EmsException.display, is returned
        // unchanged.
        return CommonResult.resultValue(e.getResponseStatusEnum());

    }

    @ExceptionHandler(JsonParseException.class)
    @ResponseBody
    public CommonResult returnMyException(JsonParseException e) {
        logger.error("错误信息", e.fillInStackTrace());
        e.printStackTrace();
        return CommonResult.resultValue(ResponseStatusEnum.SEND_PARAMS);
    }


    @ExceptionHandler(HttpMessageNotReadableException.class)
    @ResponseBody
    public CommonResult httpMessageNotReadableException(HttpMessageNotReadableException e) {
        logger.error("错误信息", e.fillInStackTrace());
        e.printStackTrace();
        // Only an InvalidFormatException cause, such as text sent for a numeric field, has its
        // rejected value and target type printed to standard output, one after the other with no
        // separator; every case returns SEND_PARAMS_TYPE.
        if (e.getCause() instanceof InvalidFormatException) {
            InvalidFormatException e1 = (InvalidFormatException) e.getCause();
            System.out.print(e1.getValue());
            System.out.print(e1.getTargetType().getSimpleName());
        }
        return CommonResult.resultValue(ResponseStatusEnum.SEND_PARAMS_TYPE);
    }


    @ExceptionHandler(MethodArgumentNotValidException.class)
    @ResponseBody
    public CommonResult returnException(MethodArgumentNotValidException e) {
        logger.error("错误信息", e.fillInStackTrace());
        BindingResult result = e.getBindingResult();
        // Failed fields are collected by getErrors, one message per field.
        Map<String, String> map = this.getErrors(result);
        // The map's values print as "[a, b]" and the brackets are stripped, so two failed fields
        // give "a, b" in HashMap order, which is unspecified; any bracket inside a message is
        // removed as well.
        return CommonResult.fail(map.values().toString().replace("[", "").replace("]", ""));
    }

    /**
     * 处理 RequestParam 参数绑定时， 格式转换错误异常。
     */
    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    @ResponseBody
    public CommonResult returnException(MethodArgumentTypeMismatchException e) {
        logger.error("错误信息", e.fillInStackTrace());
        String name = e.getValue().toString();
        String requiredType = e.getRequiredType().getName().toString();
        // Only the parameter name is reported, for example pageNum=abc yields "pageNum数据格式转换错误";
        // this failure goes through errorMsg rather than fail.
        return CommonResult.errorMsg(e.getName()+"数据格式转换错误");
    }

    /**
     * Builds a field-to-message map from field errors only, so object-level errors are left out
     * and a result with no field errors gives an empty map.
     */
    public Map<String, String> getErrors(BindingResult result) {
        Map<String, String> map = new HashMap<String, String>();
        List<FieldError> errorList = result.getFieldErrors();
        errorList.forEach((error) -> {
            String field = error.getField();//获取的验证失败的字段名
            String msg = error.getDefaultMessage();//获取错误信息
            // A second error on the same field overwrites the first, so only the last message per
            // field survives.
            map.put(field, msg);
        });
        return map;
    }
}
