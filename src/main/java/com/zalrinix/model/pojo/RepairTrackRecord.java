/*
 * Maps a progress entry on a repair record: the user, the maintenance state reached, text, an
 * image and a voice clip with its length.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairTrackRecord
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairTrackRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String content;
    private String image;
    /**
     * An Integer like RepairRecord.maintenanceState, so each entry can hold the state the record
     * had at that step.
     */
    private Integer maintenanceState;
    private Integer recordId;
    private Integer userId;
    private String userZzstr;
    private String voice;
    private Integer voiceLength;
}
