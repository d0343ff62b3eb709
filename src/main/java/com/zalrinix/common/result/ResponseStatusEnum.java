/*
 * Fixed response statuses that implement Code. SUCCESS is the only one whose success flag is true;
 * the failures use codes 500 to 505, each with its own Chinese message.
 */
package com.zalrinix.common.result;

/**
 * 响应状态枚举
 */
public enum ResponseStatusEnum implements Code {
    SUCCESS(200, true, "操作成功！"),
    FAILED(500, false, "操作失败！"),
    SEND_PARAMS(501, false, "参数格式错误！"),
    SEND_PARAMS_TYPE(502, false, "参数类型错误！"),
    SYSTEM_NULL_POINTER(503, false, "系统空指针异常！"),
    SYSTEM_MYSQL_TIMEOUT_ERROR(504, false, "数据库操作异常！"),
    SYSTEM_REQUEST_METHOD_ERROR(505, false, "请求方式错误！");

    private final Integer status;
    private final Boolean success;
    private final String msg;

    ResponseStatusEnum(Integer status, Boolean success, String msg) {
        this.status = status;
        this.success = success;
        this.msg = msg;
    }

    /**
     * The short accessors status(), success() and msg() return the same fields as the Code getters
     * below; MyCustomException uses msg() for its message.
     */
    public Integer status() {
        return status;
    }

    public Boolean success() {
        return success;
    }

    public String msg() {
        return msg;
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    @Override
    public Boolean getSuccess() {
        return success;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
