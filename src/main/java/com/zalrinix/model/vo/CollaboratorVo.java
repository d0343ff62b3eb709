package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 可协作的维修人员
 */
@Data
public class CollaboratorVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
    /** 手机号 */
    private String userPhone;
}
