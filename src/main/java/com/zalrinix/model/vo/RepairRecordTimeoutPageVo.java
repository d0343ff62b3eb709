/*
 * Carries one timed-out repair record row for a paged listing, with Lombok generating accessors
 * and toString. The school name is not stored but derived from schoolId when read, and userId and
 * maintenanceState are left out of JSON output.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalrinix.model.enumModel.eSchool;
import lombok.Data;
import lombok.ToString;

import java.util.Date;

@Data
@ToString
public class RepairRecordTimeoutPageVo {

    //表记录ID
    private int id;

    //报修单号
    private String recordNo;

    //报修区域
    private String areaName;

    //报修人ID
    @JsonIgnore
    private int userId;

    //报修人姓名
    private String userName;

    //报修人手机号
    private String userPhone;

    //设备名称
    private String articleName;

    //故障描述
    private String description;

    //学校id
    private Integer schoolId;

    /**
     * A value set here is not what getSchool returns, because that getter derives the name from
     * schoolId instead.
     */
    private String school;

    //维修状态
    @JsonIgnore
    private int maintenanceState;

    //上报时间
    private Date reportTime;

    //维修人员
    private String maintenancerName;

    //超期时间
    private String timeoutStr;

    //维修时限
    private String maintenanceTimeout;

    //操作：派单
    private int dispatch;

    //操作：协同
    private int collaborate;

    //操作：转单
    private int transfer;

    //操作：撤销
    private int close;

    //操作：改价
    private int changePrice;

    //操作：回复
    private int reply;

    //操作：延期
    private int delayed;

    //操作：详情
    private int details;

    public String getSchool() {
        // The lookup runs on every call, so the name follows any later change to schoolId.
        return eSchool.stringOf(this.schoolId);
    }
}
