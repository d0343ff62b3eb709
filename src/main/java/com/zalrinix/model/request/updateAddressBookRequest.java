package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 通讯录编辑请求
 */
@Data
public class updateAddressBookRequest {
    /** 用户ID */
    @NotNull(message = "数据ID不能为空")
    private Integer id;

    /** 手机号 */
    private String phone;

    /** 接单状态：1 正常接单 2 停止接单 */
    private Integer state;

    /** 工种ID */
    private Integer workType;

    /** 验收考核时间 */
    private Integer acceptanceTime;

    /** 维修考核时间 */
    private Integer maintenanceTime;
}
