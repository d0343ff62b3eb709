package com.zalrinix.model.request;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 冻结/解冻管理员请求
 */
@Data
public class freezeRepairAdminRequest {
    /** 管理员ID */
    @NotBlank(message = "数据ID不能为空")
    private String id;

    /** 状态：0 解冻 1 冻结 */
    @NotNull(message = "状态不能为空")
    private Integer statu;
}
