/*
 * Maps a user's acceptance of a repair record. It holds the receive and finish times, a
 * maintenance assessment time, an efficacy flag and a link to a dispatch.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 维修接单状态
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairReceiving extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Date finishTime;
    private Integer isLoseEfficacy;
    private Integer maintenanceAssessTime;
    private Date receivingTime;
    private Integer recordId;
    private Integer userId;
    /**
     * An Integer, matching the auto-increment id of RepairDispatchRecord.
     */
    private Integer dispatchId;
}
