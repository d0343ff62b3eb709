/*
 * Carries one repair record plus its print time and operator for a printed sheet, with Lombok
 * generating the accessors apart from the hand-written ones. The numeric status and school codes
 * are kept out of JSON, and their text getters convert them through the enum helpers, falling back
 * to the stored strings.
 */
package com.zalrinix.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zalrinix.model.enumModel.eRecordStatu;
import com.zalrinix.model.enumModel.eSchool;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Date;

@Data
public class PrintVo {
    //打印时间 | 操作人 |

    private Date printTime;

    private String operator;

    //报修单流水号 | 报修人 | 班级 | 联系方式 | 地址 | 物品列表 |
    // 报修时间 | 故障描述 | 维修人 |维修人联系方式 | 维修状态 |


    private String recordNo;

    private String userName;

    private String userClass;

    private String userPhone;

    private String areaId;

    private String articleName;

    private Date reportTime;

    private String description;

    private String maintenancerName;

    private String maintenancerPhone;

    /**
     * Hidden from JSON, but when set it decides what getState returns.
     */
    @JsonIgnore
    private Integer maintenanceState;


    private String state;

    @JsonIgnore
    private Integer schoolId;

    private String schoolName;

    private BigDecimal price;
    //理赔

    private BigDecimal refund;

    public String getState() {
        // The numeric code takes precedence, so the stored state string is returned only while
        // maintenanceState is null.
        return maintenanceState != null ? eRecordStatu.stringOf(maintenanceState) : state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSchoolName() {
        // As with getState, the stored schoolName is used only when schoolId is null.
        return schoolId != null ? eSchool.stringOf(schoolId) : schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
