/*
 * Carries a repair record ID that validation requires, plus receiving and maintaining delay
 * values, which may be null because nothing validates them.
 */
package com.zalrinix.model.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * @Description 维修时效延期 request
 **/
@Data
public class DelayedRequest {
    @NotNull(message = "维修记录ID不能为空")
    private Integer recordId;
    private Integer receiving;
    private Integer maintain;
}
