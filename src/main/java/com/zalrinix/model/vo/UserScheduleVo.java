package com.zalrinix.model.vo;

import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 师傅排班：移动端首页当天排班的一行，也是修改当天排班的请求
 */
@Data
public class UserScheduleVo {

    /** 师傅表 ID */
    @NotNull(message = "数据ID不能为空")
    private Integer id;

    /**
     * 师傅姓名
     */
    @NotBlank(message = "师傅姓名不能为空")
    private String userName;

    /**
     * 工种名称
     */
    @NotBlank(message = "工种名称不能为空")
    private String workTypeName;

    /**
     * 师傅电话
     */
    private String userPhone;

    /**
     * 接单状态
     */
    @NotNull(message = "接单状态不能为空")
    private Integer state;

    /**
     * 接单状态
     */
    @NotBlank(message = "接单状态不能为空")
    private String stateStr;

    /**
     * 班次
     */
    private Integer classId;

    /**
     * 班次数据
     */
    private List<ShiftSettingDataVo> shifts;
}
