/*
 * Holds a week number with a week string and a date string.
 */
package com.zalrinix.model.vo;

import lombok.Data;

@Data
public class ClassSettingDateVo {
    private Integer week;
    private String weekStr;
    private String dateStr;
}
