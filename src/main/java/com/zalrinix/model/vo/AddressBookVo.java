package com.zalrinix.model.vo;

import lombok.Data;

@Data
public class AddressBookVo {
    private int id;
    private int teamId;
    private String userName;
    private String userPhone;
    private Integer workType;
    private String workTypeName;
    private Integer state;
    private String stateStr;
    private Integer acceptanceTime;
    private Integer maintenanceTime;
    /**
     * Computed from state, ignoring the stored field: 1 reads as accepting orders, anything else
     * as stopped, a null state too.
     */
    public String getStateStr() {
        return state != null && state == 1? "正常接单" : "停止接单";
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }
}
