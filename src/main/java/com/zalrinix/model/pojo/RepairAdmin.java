package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 后台管理员表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairAdmin extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;
    private String account;
    private String cardNumber;
    private Integer isMobile;
    private Integer isSuper;
    private String password;
    private Integer schoolId;
    private Integer statu;
    private String username;
    private String phone;
}
