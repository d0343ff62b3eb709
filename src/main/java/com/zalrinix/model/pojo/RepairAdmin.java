/*
 * Maps an admin account row, adds the inherited audit fields and exposes the update time as text
 * for export.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.zalrinix.common.utils.TimeExchange;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 后台管理员表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class RepairAdmin extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the key on insert when id is null, which is why the id
     * is a String here, unlike the auto-increment Integer keys elsewhere.
     */
    @TableId(value = "id", type = IdType.ASSIGN_ID)
    private String id;
    @NotBlank(message = "账号不能为空")
    private String account;
    private String cardNumber;
    private Integer isMobile;
    private Integer isSuper;
    @NotBlank(message = "密码不能为空")
    private String password;
    @NotNull(message = "校区不能为空")
    private Integer schoolId;
    private Integer statu;
    private String username;
    private String phone;

    /** 更新时间文本（导出用，非表字段） */
    @TableField(exist = false)
    private String updateTimeStr;

    /**
     * Replaces the Lombok getter, so any value set into updateTimeStr is ignored; the text is
     * always formatted from updateTime, or is null when updateTime is unset.
     */
    public String getUpdateTimeStr() {
        return getUpdateTime() == null ? null : TimeExchange.DateToString(getUpdateTime());
    }
}
