/*
 * Declares the HTTP contract for repair payment records under /api/repairPayRecord, covering
 * record upkeep, payment, refunds, statistics and export. Its Spring MVC mappings and Swagger
 * annotations sit on the interface, and an implementing controller supplies the behaviour. Where a
 * BindingResult directly follows a @Validated body, validation errors are collected there instead
 * of failing the request.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairPayRecord;
import com.zalrinix.model.request.RefundReviewRequest;
import com.zalrinix.model.request.RefundableAmountRequest;
import com.zalrinix.model.request.repairPayRequest;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "repairPayRecordController", value = "支付记录")
@RequestMapping("/api/repairPayRecord")
public interface RepairPayRecordControllerAPI {

    /**
     * The BindingResult must stay right after the validated body, or Spring throws on invalid
     * input instead of handing the errors to the method.
     */
    @ApiOperation(value = "添加支付记录", notes = "添加支付记录数据", httpMethod = "POST")
    @PostMapping("/insertRepairPayRecord")
    CommonResult insertRepairPayRecord(@Validated @RequestBody RepairPayRecord repairPayRecord, BindingResult result);


    @ApiOperation(value = "编辑支付记录数据", notes = "编辑支付记录数据", httpMethod = "POST")
    @PostMapping("/updateRepairPayRecordById")
    CommonResult updateRepairPayRecordById(@Validated @RequestBody RepairPayRecord repairPayRecord, BindingResult result);



    /**
     * The id is a required primitive parameter, so a missing or non-numeric value is rejected with
     * a 400 before this method runs.
     */
    @ApiOperation(value = "根据ID删除指定支付记录", notes = "根据ID删除指定支付记录", httpMethod = "GET")
    @GetMapping("/deleterepairPayRecordById")
    CommonResult deleteRepairPayRecordById(@RequestParam int id);


    /**
     * The body type is repairPayRequest rather than the record itself, so payment input is
     * validated separately from record editing.
     */
    @ApiOperation(value = "支付接口", notes = "支付接口", httpMethod = "POST")
    @PostMapping("/repairPayment")
    CommonResult repairPayment(@Validated @RequestBody repairPayRequest repairPayRequest,BindingResult result);



    /**
     * user_head is a required header, so a request without it fails with a 400. startTime, endTime
     * and keyword have no annotation, so they bind as optional query parameters and arrive as null
     * when absent.
     */
    @ApiOperation(value = "支付成功记录分页数据", notes = "支付成功记录分页数据", httpMethod = "GET")
    @GetMapping("/queryProsperityRepairPayRecords")
    CommonResult queryProsperityRepairPayRecords(@RequestHeader(value = "user_head")String user_head, @RequestParam int pageNum,
                                                 @RequestParam int pageSize, String startTime,
                                                 String endTime, String keyword);

    /**
     * The user_head header is required here as well, and the method may propagate a checked
     * exception to the caller.
     */
    @ApiOperation(value = "实退", notes = "实退", httpMethod = "POST")
    @PostMapping("/RefundableAmount")
    CommonResult refundableAmount(@Validated @RequestBody RefundableAmountRequest refundableAmountRequest, @RequestHeader("user_head")String user_head, BindingResult bindingResult) throws Exception;


    @ApiOperation(value = "退款审核", notes = "退款审核", httpMethod = "POST")
    @PostMapping("/refundReview")
    CommonResult refundReview(@Validated @RequestBody RefundReviewRequest refundReviewRequest,
                                      @RequestHeader(value = "user_head")String user_head, BindingResult bindingResult) throws Exception;

    @ApiOperation(value = "统计", notes = "统计", httpMethod = "GET")
    @GetMapping("/statistics")
    CommonResult statistics();


    /**
     * Takes a required record id for the limit on the actual refund amount.
     */
    @ApiOperation(value = "限制实退金额", notes = "限制实退金额", httpMethod = "GET")
    @GetMapping("/restrict")
    CommonResult restrict(@RequestParam int id);

    /**
     * Returns void because the export is written straight to the servlet response. All three
     * filters are optional query parameters and are null when omitted.
     */
    @ApiOperation(value = "支付成功记录导出", notes = "支付成功记录导出", httpMethod = "GET")
    @GetMapping("/queryExport")
    void queryExport(HttpServletResponse response, String startTime, String endTime, String username);

}
