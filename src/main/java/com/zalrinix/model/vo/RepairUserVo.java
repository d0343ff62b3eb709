package com.zalrinix.model.vo;

import com.zalrinix.model.request.ArticleBuildRequest;

import java.util.List;

import lombok.Data;

/**
 * 维修人员分页数据
 */
@Data
public class RepairUserVo {
    /** 用户ID */
    private Integer id;
    /** 姓名 */
    private String userName;
    /** 微校卡号 */
    private String cardNumber;
    /** 手机号 */
    private String userPhone;
    /** 维修身份 */
    private Integer userZzid;
    /** 维修身份名称 */
    private String userZzname;
    /** 校区ID */
    private Integer schoolId;
    /** 校区名称 */
    private String schoolName;
    /** 维修班 */
    private Integer teamId;
    /** 工种ID */
    private Integer workType;
    /** 工种名称 */
    private String workTypeName;
    /** 接单状态 */
    private Integer state;
    /** 是否更换 */
    private Integer isChange;
    /** 验收考核时间 */
    private Integer acceptanceAssessTime;
    /** 维修考核时间 */
    private Integer maintenanceAssessTime;
    /** 负责的物品分类名称 */
    private List<String> articleNames;
    /** 负责的物品分类及楼栋名称 */
    private List<String> buildNames;
    /** 负责的物品分类及楼栋 */
    private List<ArticleBuildRequest> articleBuilds;
}
