/*
 * Maps a request to transfer a repair record to another user, with the approval state, the
 * approver, a remark and an optional voice clip.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * RepairTransferRecord
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairTransferRecord extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private Integer recordId;
    private Integer userId;
    /**
     * transferRequest carries the decision in approverStatu as 0 for reject and 1 for approve, an
     * Integer that fits this field.
     */
    private Integer approvalStatu;
    private Integer approverId;
    private String voice;
    private Integer voiceLength;
    private String remark;
}
