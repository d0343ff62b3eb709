package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 可转线下的维修人员
 */
@Data
public class AutoOfflineUserVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
}
