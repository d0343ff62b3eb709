/*
 * Maps a stored access token together with the time it expires.
 */
package com.zalrinix.model.pojo;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * WxAccessToken
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WxAccessToken extends BaseEntity {
    private static final long serialVersionUID = 1L;

    @TableId(value = "id", type = IdType.AUTO)
    private Integer id;
    private String accessToken;
    /**
     * An absolute Date, so the token is valid while the current time is before this value.
     */
    private Date expiresTime;
}
