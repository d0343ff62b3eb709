package com.zalrinix.model.vo;

import java.util.List;

import lombok.Data;

/**
 * 维修人员分页数据
 */
@Data
public class RepairUserVo {
    private Integer id;
    private Integer userZzid;
    private String articleNames;
    private String buildNames;
    private List<ArticleBuildVo> articleBuilds;
}
