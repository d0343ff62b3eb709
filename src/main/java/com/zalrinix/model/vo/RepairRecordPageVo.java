/*
 * Represents one row of a work-order list for JSON output: @JsonIgnore keeps userId, the numeric
 * stage and the three per-stage person names out of the output, while the getters for school and
 * maintenancerName derive their values from schoolId and from the stage, and the int button fields
 * are written as they are.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eSchool;
import lombok.Data;

import java.util.Date;

//工单列表VO
@Data
public class RepairRecordPageVo {
    //工单ID
    private int id;

    //工单号
    private String recordNo;

    //地址名称
    private String areaName;

    //用户ID
    @JsonIgnore
    private int userId;

    //用户名字
    private String userName;

    //用户电话
    private String userPhone;

    //物品名称
    private String articleName;

    //故障描述
    private String description;

    //校区ID
    private Integer schoolId;

    //校区名称
    private String school;

    //维修阶段ID
    @JsonIgnore
    private int maintenanceState;

    //工单状态
    private String state;

    //上报时间
    private Date reportTime;

    //接单人名称
    @JsonIgnore
    private String rdrName;

    //维修人名称
    @JsonIgnore
    private String rdvName;

    //线下审核人名称
    @JsonIgnore
    private String rorName;

    //维修者名字
    private String maintenancerName;

    //以下为按钮存在情况
    private int dispatch;
    private int collaborate;
    private int transfer;
    private int offline;
    private int close;
    private int changePrice;
    private int reply;
    private int delayed;
    private int details;


    //校区名称
    public String getSchool() {
        // Computed from schoolId on every call, so a value passed to setSchool is stored but not
        // returned here; schoolId is passed to eSchool.stringOf even when it is null.
        return eSchool.stringOf(schoolId);
    }

    public void setSchool(String school) {
        this.school = school;
    }


    //提取维修者名字
    public String getMaintenancerName() {
        // maintenancerName is the fallback: it comes back unchanged when the stage matches none of
        // the three checked below, or when the name for that stage is null.
        String name = maintenancerName;
        // 如果是已接单状态，使用rdrName
        if (maintenanceState == eRecordStatu.Dispatch.getValue()) {
            name = (rdrName != null) ? rdrName : maintenancerName;
        }
        // 如果是维修中状态，使用rdvName
        else if (maintenanceState == eRecordStatu.Maintenance.getValue()) {
            name = (rdvName != null) ? rdvName : maintenancerName;
        }
        // 如果是线下审核状态，使用rorName
        else if (maintenanceState == eRecordStatu.OfflineReview.getValue()) {
            name = (rorName != null) ? rorName : maintenancerName;
        }
        return name;
    }

    public void setMaintenancerName(String maintenancerName) {
        this.maintenancerName = maintenancerName;
    }
}
