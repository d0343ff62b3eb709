package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairArticleBuild;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 物品建筑关联表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairArticleBuildMapper extends BaseMapper<RepairArticleBuild> {

}
