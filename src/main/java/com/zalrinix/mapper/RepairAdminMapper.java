package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zalrinix.model.pojo.RepairAdmin;

import org.springframework.stereotype.Repository;

/**
 * <p>
 * 后台管理员表 Mapper 接口
 * </p>
 *
 */
@Repository
public interface RepairAdminMapper extends BaseMapper<RepairAdmin> {

}
