package com.zalrinix.model.vo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 协作审核详情：申请的内容同转单，另有所选的协作人
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CollaborateDetailVo extends TransferDetailVo {
    /** 协作人，格式为 "id-姓名"，多个以逗号分隔 */
    private String collaboratorName;
    /** 协作人列表 */
    private List<CollaborateDataVo> collaboratorDatas;
}
