/*
 * Holds four int counters for a technician: received, handled, timed-out and awaiting examination.
 */
package com.zalrinix.model.vo;

import lombok.Data;

@Data
public class MaintenanceTechnicianVo {

    //接单数
    private int receivingCount;

    //处理数
    private int maintenanceCount;

    //超时数
    private int timeoutCount;

    //待验数
    private int examineCount;

}
