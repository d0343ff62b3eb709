/*
 * Carries two int counts, disCount and recCount, with Lombok-generated accessors.
 */
package com.zalrinix.model.vo;

import lombok.Data;

@Data
public class DisReceCountVo {

    //派工数
    private int disCount;

    //接单数
    private int recCount;
}
