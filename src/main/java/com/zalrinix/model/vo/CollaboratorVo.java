package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 可协作的维修人员
 */
@Data
public class CollaboratorVo {
    private Integer id;
    private String userName;
}
