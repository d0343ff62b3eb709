/*
 * Reads payment records: one record by its record number, plus an export list and a page that are
 * both filtered by keyword and time range.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.vo.ProsperityRepairPayRecordsVo;
import com.zalrinix.model.vo.QueryExportVo;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * <p>
 * 缴费记录 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairPayRecordMapper extends BaseMapper<RepairPayRecord> {

	RepairPayRecord queryPaymentData(@Param("recordNo")String recordNo);

	List<QueryExportVo> queryExport(String keyWord, String startTime, String endTime);

	IPage<ProsperityRepairPayRecordsVo> queryPayPage(IPage<ProsperityRepairPayRecordsVo> page, String keyWord, String startTime, String endTime);

}
