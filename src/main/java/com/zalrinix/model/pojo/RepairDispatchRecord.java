/*
 * Maps a dispatch log entry for a repair record: the assigned user, when the order was assigned
 * and received, an acceptance assessment time, an efficacy flag and an order type.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 工单记录 日志
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairDispatchRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer acceptanceAssessTime;
    private Date assignedTime;
    /**
     * Integer rather than Boolean, so null is a possible value distinct from any flag value.
     */
    private Integer isLoseEfficacy;
    private Date receivingTime;
    private Integer recordId;
    private Integer usersId;
    private Integer orderType;
}
