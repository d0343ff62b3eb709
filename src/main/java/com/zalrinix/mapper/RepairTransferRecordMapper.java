/*
 * Maps RepairTransferRecord rows through MyBatis-Plus BaseMapper and adds one transfer-detail
 * query.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairTransferRecord;
import com.zalrinix.model.vo.TransferDetailVo;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 转移记录表 Mapper 接口
 */
@Repository
public interface RepairTransferRecordMapper extends BaseMapper<RepairTransferRecord> {

    /**
     * Returns a single result, so MyBatis throws if recordId matches more than one row.
     */
    TransferDetailVo queryTransferDetail(@Param("recordId") Integer recordId);
}
