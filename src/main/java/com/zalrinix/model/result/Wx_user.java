/*
 * User profile returned by the campus platform: card number, name, phone, identity type, and study
 * and campus details.
 */
package com.zalrinix.model.result;

import lombok.Data;

/**
 * 微校返回的用户信息
 */
@Data
public class Wx_user {
    private String card_number;
    private String name;
    private String telephone;
    private int identity_type;
    private String college;
    private String grade;
    private String profession;
    private String campus;
}
