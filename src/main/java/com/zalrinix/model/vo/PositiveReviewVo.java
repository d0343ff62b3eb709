package com.zalrinix.model.vo;


import lombok.Data;

/**
 * 维修人员好评
 */
@Data
public class PositiveReviewVo {
    private Integer id;
    private String userName;
}
