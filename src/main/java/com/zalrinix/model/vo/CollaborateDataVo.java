package com.zalrinix.model.vo;

import lombok.Data;

/**
 * 协作人：ID 与姓名
 */
@Data
public class CollaborateDataVo {

    /** 协作师傅ID */
    private Integer id;

    /** 协作师傅姓名 */
    private String name;
}
