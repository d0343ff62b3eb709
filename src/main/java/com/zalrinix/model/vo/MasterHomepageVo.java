/*
 * Holds five int counters for a worker's home page; any counter left unset reads as zero.
 */
package com.zalrinix.model.vo;

import lombok.Data;

@Data
public class MasterHomepageVo {
    //接单数
    private int workCount;

    //处理中
    private int processCount;

    //待验证
    private int finishCount;

    //超标数
    private int timeoutCount;

    //差评数
    private int offlineCount;
}
