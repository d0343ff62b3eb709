package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 可转线下的维修人员
 */
@Data
public class AutoOfflineUserVo {
    private Integer id;
    private String userName;
}
