/*
 * Lombok @Data generates the accessors for this holder of user and school details, a token, and
 * lists of routes and btns.
 */
package com.zalrinix.model.vo;

import lombok.Data;

import java.util.List;

@Data
public class wxLoginVo {
    private List<String> routes;
    private List<String> btns;
    /**
     * Primitive int, so an unset userId reads as 0, while the Integer ids below stay null.
     */
    private int userId;
    private String userName;
    private String userPhone;
    private Integer userZZid;
    private String userZZName;
    private Integer schoolId;
    private String schoolName;
    private String college;
    private String token;
    private String userhead;
}
