package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 可自动派单的维修人员
 */
@Data
public class AutoDispatchUserVo {
    private Integer id;
    private String shiftId;
    private Integer acceptanceTime;
    private Integer rdrCount;
}
