/*
 * Contract for a response status: numeric code, message and success flag.
 */
package com.zalrinix.common.result;

/**
 * 返回状态码：状态值、提示信息和是否成功
 */
public interface Code {

    Integer getStatus();

    String getMsg();

    Boolean getSuccess();
}
