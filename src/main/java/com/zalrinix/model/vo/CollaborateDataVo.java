package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 协作人
 */
@Data
public class CollaborateDataVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String name;
}
