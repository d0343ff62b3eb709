/*
 * Declares the HTTP contract for repair orders under /api/repairRecord: WeChat payment and its
 * callback, order submission and editing, customer and technician order lists, the pending pool,
 * transfer, offline and collaboration requests with their reviews, price changes, replies,
 * statistics and exports. An implementing controller supplies the bodies, while paths, parameter
 * bindings and Swagger descriptions are fixed here, so renaming a path string or an unannotated
 * parameter changes what clients must send. Most calls return CommonResult; the void ones take
 * HttpServletResponse and write their own output. The caller is identified by a user_head header,
 * a userHead query parameter or a userId query parameter, depending on the endpoint.
 */
package com.zalrinix.api;

import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.request.AlterPriceRequest;
import com.zalrinix.model.request.DelayedRequest;
import com.zalrinix.model.request.MobileRevertRequest;
import com.zalrinix.model.request.ReceiveSendOrdersRequest;
import com.zalrinix.model.request.RevertRequest;
import com.zalrinix.model.request.WxPayRequest;
import com.zalrinix.model.request.collaborateApplyRequest;
import com.zalrinix.model.request.cooperationOrdersRequest;
import com.zalrinix.model.request.finishOrderRequest;
import com.zalrinix.model.request.offlineApplyRequest;
import com.zalrinix.model.request.repairRecordRequest;
import com.zalrinix.model.request.transferApplyRequest;
import com.zalrinix.model.request.transferRequest;
import com.zalrinix.model.result.CommonResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@RequestMapping("/api/repairRecord")
@Api(tags = "RepairRecordController", value = "报修记录")
public interface RepairRecordControllerAPI {

    @PostMapping("/pay")
    @ApiOperation(value = "微信支付", notes = "微信支付", httpMethod = "POST")
    CommonResult pay(@Validated @RequestBody WxPayRequest WxPay, BindingResult bindingResult) throws Exception;

    /**
     * Takes only the raw servlet request and response, leaving the reading of the payment
     * notification and the writing of the reply to the implementation; with a void return Spring
     * adds no body of its own.
     */
    @PostMapping("/returnPay")
    @ApiOperation(value = "微信支付回调", notes = "微信支付回调", httpMethod = "POST")
    void returnPay(HttpServletRequest request, HttpServletResponse response) throws Exception;

    /**
     * Clients reach this through the path /insertRepairRecord; the capitalised Java name has no
     * effect on routing.
     */
    @PostMapping("/insertRepairRecord")
    @ApiOperation(value = "提交报修订单", notes = "提交报修订单", httpMethod = "POST")
    CommonResult InsertRepairRecord(@Validated @RequestBody repairRecordRequest repair, BindingResult bindingResult) throws Exception;

    /**
     * Binds the RepairRecord entity itself rather than a request type, so only the constraints
     * declared on that entity are checked into bindingResult.
     */
    @PostMapping("/updateRepairRecordById")
    @ApiOperation(value = "编辑报修记录数据", notes = "编辑报修记录数据", httpMethod = "POST")
    CommonResult updateRepairRecordById(@Validated @RequestBody RepairRecord RepairRecord, BindingResult bindingResult);

    /**
     * pageNum and pageSize are required ints, while keyWord is an optional query value; for
     * example ?pageNum=1&pageSize=10 passes keyWord as null, and leaving out pageSize gets a 400
     * before the method runs.
     */
    @GetMapping("/queryPageRepairRecord")
    @ApiOperation(value = "报修记录分页数据", notes = "报修记录分页数据", httpMethod = "GET")
    CommonResult queryPageRepairRecords(@RequestParam int pageNum, @RequestParam int pageSize,String keyWord);

    /**
     * Delete and revoke share the same required repairRecordId parameter and differ only by path;
     * revoke is the one declared to throw.
     */
    @GetMapping("/deleteRepairRecordById")
    @ApiOperation(value = "根据ID删除指定报修记录", notes = "根据ID删除指定报修记录", httpMethod = "GET")
    CommonResult deleteRepairRecordById(@RequestParam int repairRecordId);


    @PostMapping("/uploadFile")
    @ApiOperation(value = "文件上传", notes = "文件上传", httpMethod = "POST")
    CommonResult uploadFile(@RequestParam("file") MultipartFile file) throws  Exception;

    @GetMapping("/revokeRepairRecordById")
    @ApiOperation(value = "根据ID撤销指定报修记录", notes = "根据ID撤销指定报修记录", httpMethod = "GET")
    CommonResult revokeRepairRecordById(@RequestParam int repairRecordId) throws Exception;

    /**
     * All four parameters are required primitives, so a call must send a status value even when
     * the client wants no particular one.
     */
    @GetMapping("/getRepairRecordsByUserId")
    @ApiOperation(value = "根据用户ID获取报修记录", notes = "根据用户ID获取报修记录", httpMethod = "GET")
    CommonResult getRepairRecordsByUserId(@RequestParam int userId, @RequestParam int pageNum, @RequestParam int pageSize, @RequestParam int status);

    @GetMapping("/getRepairRecordCountByUserId")
    @ApiOperation(value = "根据用户ID获取报修报修数量", notes = "根据用户ID获取报修报修数量", httpMethod = "GET")
    CommonResult getRepairRecordCountByUserId(@RequestParam int userId);

    /**
     * Technician-side counterpart of the user count above, keyed by the same userId parameter.
     */
    @GetMapping("/getTechnicianCountByUserId")
    @ApiOperation(value = "根据用户ID获取维修师傅端工单报修数量", notes = "根据用户ID获取维修师傅端工单报修数量", httpMethod = "GET")
    CommonResult getTechnicianCountByUserId(@RequestParam int userId);
    /**
     * Technician-side counterpart of getRepairRecordsByUserId with the same four required
     * parameters.
     */
    @GetMapping("/getTechniciansByUserId")
    @ApiOperation(value = "根据用户ID获取维修师傅报修工单数据", notes = "根据用户ID获取维修师傅报修工单数据", httpMethod = "GET")
    CommonResult getTechniciansByUserId(@RequestParam int userId, @RequestParam int pageNum, @RequestParam int pageSize, @RequestParam int status);

    @GetMapping("/repairRecordReminder")
    @ApiOperation(value = "催单接口", notes = "催单接口", httpMethod = "GET")
    CommonResult repairRecordReminder(@RequestParam int repairRecordId) throws Exception;

    /**
     * The user_head header is mandatory, while orderType, the time bounds, campusAreaId and
     * keyWorld are optional and arrive as null when absent; the query key must be spelled keyWorld
     * to bind.
     */
    @GetMapping("/queryManageCount")
    @ApiOperation(value = "工单状态数量", notes = "工单状态数量", httpMethod = "GET")
    CommonResult queryManageCount(Integer orderType,@RequestHeader("user_head") String userHead, String startTime, String endTime, String campusAreaId,String keyWorld);

    /**
     * The same filters as queryManageCount, except that the text filter key here is keyword and
     * status is required; campusAreaId is bound as a String here but as an Integer in
     * reportExport.
     */
    @GetMapping("/queryManagePage")
    @ApiOperation(value = "工单管理工单数据", notes = "工单管理工单数据", httpMethod = "GET")
    CommonResult queryManagePage(@RequestParam int pageNum, @RequestParam int pageSize,@RequestHeader("user_head") String userHead, @RequestParam int status, String keyword, String startTime,String endTime,Integer orderType, String campusAreaId);

    /**
     * Lists the pending pool of one campus; campusId is required.
     */
    @GetMapping("/queryPendingOrder")
    @ApiOperation(value = "待处理池分页数据", notes = "待处理池分页数据", httpMethod = "GET")
    CommonResult queryPendingOrder(@RequestParam int pageNum, @RequestParam int pageSize,@RequestParam int campusId);

    /**
     * receiveOrders and receiveOwnOrders take the same repairRecordId and userId pair and are told
     * apart only by their paths.
     */
    @GetMapping("/receiveOrders")
    @ApiOperation(value = "待处理池接单", notes = "待处理池接单", httpMethod = "GET")
    CommonResult receiveOrders(@RequestParam int repairRecordId,@RequestParam int userId) throws Exception;

    @GetMapping("/receiveOwnOrders")
    @ApiOperation(value = "维修师傅接单", notes = "维修师傅接单", httpMethod = "GET")
    CommonResult receiveOwnOrders(@RequestParam int repairRecordId,@RequestParam int userId) throws Exception;

    /**
     * Unlike the other write endpoints, userHead comes from a required query parameter, not the
     * user_head header; orderType alone is optional.
     */
    @GetMapping("/closeOrder")
    @ApiOperation(value = "关单", notes = "关单", httpMethod = "GET")
    CommonResult closeOrders(@RequestParam int repairRecordId,@RequestParam  String reason, @RequestParam String remark, @RequestParam String userHead, Integer orderType) throws Exception;

    /**
     * The user_head header value is bound to the parameter named userId.
     */
    @GetMapping("/closePCOrder")
    @ApiOperation(value = "管理端关单", notes = "管理端关单", httpMethod = "GET")
    CommonResult closePCOrder(@RequestParam int repairRecordId,@RequestHeader("user_head") String userId,@RequestParam  String reason, @RequestParam String remark) throws Exception;

    /**
     * Combines a validated finishOrderRequest body, whose errors land in bindingResult, with the
     * required user_head header.
     */
    @PostMapping("/finishOrder")
    @ApiOperation(value = "维修完成", notes = "维修完成", httpMethod = "POST")
    CommonResult finishOrder(@Validated @RequestBody finishOrderRequest finish, BindingResult bindingResult,@RequestHeader("user_head") String userHead) throws Exception;

    /**
     * The three apply endpoints share one pattern: a validated body followed directly by its
     * BindingResult.
     */
    @PostMapping("/transferApply")
    @ApiOperation(value = "转单申请", notes = "转单申请", httpMethod = "POST")
    CommonResult transferApply(@Validated @RequestBody transferApplyRequest transfer, BindingResult bindingResult) throws Exception;

    @PostMapping("/offlineApply")
    @ApiOperation(value = "转线下申请", notes = "转线下申请", httpMethod = "POST")
    CommonResult offlineApply(@Validated @RequestBody offlineApplyRequest offline, BindingResult bindingResult) throws Exception;

    @PostMapping("/collaborateApply")
    @ApiOperation(value = "协作申请", notes = "协作申请", httpMethod = "POST")
    CommonResult collaborateApply(@Validated @RequestBody collaborateApplyRequest collaborate, BindingResult bindingResult) throws Exception;

    @GetMapping("/queryTeamWorkCount")
    @ApiOperation(value = "根据校区ID获取团队工单报修数量", notes = "根据校区ID获取团队工单报修数量", httpMethod = "GET")
    CommonResult queryTeamWorkCount(@RequestParam int campusId);

    /**
     * campusId, type, pageNum and pageSize are all required ints.
     */
    @GetMapping("/queryTeamWorkPage")
    @ApiOperation(value = "根据校区ID获取团队工单报修分页数据", notes = "根据校区ID获取团队工单报修分页数据", httpMethod = "GET")
    CommonResult queryTeamWorkPage(@RequestParam int campusId, @RequestParam int type, @RequestParam int pageNum, @RequestParam  int pageSize);

    @PostMapping("/receiveSendOrders")
    @ApiOperation(value = "派单", notes = "派单", httpMethod = "POST")
    CommonResult receiveSendOrders(@RequestBody ReceiveSendOrdersRequest receive, @RequestHeader("user_head")String userHead, BindingResult bindingResult) throws Exception;

    @GetMapping("/dropDown")
    @ApiOperation(value = "下拉框", notes = "下拉框", httpMethod = "GET")
    CommonResult dropDown(@RequestParam Integer campusId);

    @GetMapping("/details")
    @ApiOperation(value = "详情", notes = "详情", httpMethod = "GET")
    CommonResult details(@RequestParam int repairRecordId) throws Exception;

    /**
     * The three review endpoints take an unvalidated body plus the required user_head header.
     */
    @PostMapping("/cooperationOrders")
    @ApiOperation(value = "协作审核", notes = "协作审核", httpMethod = "POST")
    CommonResult cooperationOrders(@RequestBody cooperationOrdersRequest receive, @RequestHeader("user_head")String userHead, BindingResult bindingResult) throws Exception;

    @PostMapping("/transfer")
    @ApiOperation(value = "转单审核", notes = "转单审核", httpMethod = "POST")
    CommonResult transfer(@RequestBody transferRequest transfer,@RequestHeader("user_head")String userHead, BindingResult bindingResult) throws Exception;

    /**
     * Offline review reuses transferRequest as its body type, so both reviews accept the same
     * fields.
     */
    @PostMapping("/offline")
    @ApiOperation(value = "转线下审核", notes = "转线下审核", httpMethod = "POST")
    CommonResult offline(@RequestBody transferRequest offline,@RequestHeader("user_head")String userHead, BindingResult bindingResult) throws Exception;

    /**
     * The three detail lookups each take only a required repairRecordId.
     */
    @GetMapping("/cooperationDetail")
    @ApiOperation(value = "获取协作审核数据", notes = "获取协作审核数据", httpMethod = "GET")
    CommonResult cooperationDetail(@RequestParam int repairRecordId);

    @GetMapping("/transferDetail")
    @ApiOperation(value = "获取转单审核数据", notes = "获取转单审核数据", httpMethod = "GET")
    CommonResult transferDetail(@RequestParam int repairRecordId);

    @GetMapping("/offlineDetail")
    @ApiOperation(value = "获取转线下审核数据", notes = "获取转线下审核数据", httpMethod = "GET")
    CommonResult offlineDetail(@RequestParam int repairRecordId);

    @GetMapping("/alterPriceShow")
    @ApiOperation(value = "改价显示", notes = "改价显示", httpMethod = "GET")
    CommonResult alterPriceShow(@RequestParam int repairRecordId) throws Exception;

    @GetMapping("/alterPriceGoodsType")
    @ApiOperation(value = "改价物品种类下拉框", notes = "改价物品种类下拉框", httpMethod = "GET")
    CommonResult alterPriceGoodsType(@RequestParam int campusId) throws Exception;

    /**
     * Both goodsId and campusId are required, so a name list is requested for a single goods id
     * within a single campus.
     */
    @GetMapping("/alterPriceGoodsName")
    @ApiOperation(value = "改价耗材名称下拉框", notes = "改价耗材名称下拉框", httpMethod = "GET")
    CommonResult alterPriceGoodsName(@RequestParam int goodsId ,@RequestParam int campusId);

    @PostMapping("/alterPrice")
    @ApiOperation(value = "改价", notes = "改价", httpMethod = "POST")
    CommonResult alterPrice(@RequestBody AlterPriceRequest alter,@RequestHeader("user_head")String userHead, BindingResult bindingResult) throws Exception;

    @PostMapping("/delayed")
    @ApiOperation(value = "延时", notes = "延时", httpMethod = "POST")
    CommonResult delayed(@RequestBody DelayedRequest delayed, BindingResult bindingResult) throws Exception;

    @PostMapping("/revert")
    @ApiOperation(value = "回复", notes = "回复", httpMethod = "POST")
    CommonResult revert(@RequestBody RevertRequest revert, @RequestHeader("user_head")String userHead, BindingResult bindingResult) throws Exception;

    /**
     * Mobile replies carry no user_head header, unlike revert above.
     */
    @PostMapping("/mobileReply")
    @ApiOperation(value = "移动端回复", notes = "移动端回复", httpMethod = "POST")
    CommonResult mobileReply(@RequestBody MobileRevertRequest mobile, BindingResult bindingResult) throws Exception;

    /**
     * Writes the export straight to the response; status is required, campusAreaId is optional but
     * must be numeric when given, so campusAreaId=a1 fails conversion with a 400.
     */
    @GetMapping("/reportExport")
    @ApiOperation(value = "报表导出", notes = "报表导出", httpMethod = "GET")
    void reportExport(HttpServletResponse response, String startTime, String endTime, String keyword, Integer campusAreaId,  @RequestParam Integer status, @RequestHeader("user_head")String userHead);

    @GetMapping("/queryMasterHomeCount")
    @ApiOperation(value = "维修师傅首页头部数量", notes = "维修师傅首页头部数量", httpMethod = "GET")
    CommonResult queryMasterHomeCount(@RequestParam int userId);

    /**
     * Same required userId input as queryMasterHomeCount, on a separate path.
     */
    @GetMapping("/queryLogisticHomeCount")
    @ApiOperation(value = "王师傅和后勤首页头部数量", notes = "王师傅和后勤首页头部数量", httpMethod = "GET")
    CommonResult queryLogisticHomeCount(@RequestParam int userId);

    @GetMapping("/repairCampus")
    @ApiOperation(value = "报修校区统计", notes = "报修校区统计", httpMethod = "GET")
    CommonResult repairCampus(@RequestParam  int campusId);

    /**
     * Requires campusId, timeType and type; the matching export below takes only campusId, so its
     * output cannot be narrowed by those two values.
     */
    @GetMapping("/repairArea")
    @ApiOperation(value = "报修区域统计", notes = "报修区域统计", httpMethod = "GET")
    CommonResult repairArea(@RequestParam  int campusId, @RequestParam int timeType, @RequestParam int type) throws Exception;

    @GetMapping("/repairAreaExport")
    @ApiOperation(value = "报修区域统计导出", notes = "报修区域统计导出", httpMethod = "GET")
    void repairAreaExport(HttpServletResponse response, @RequestParam  int campusId);

    /**
     * Takes the same three required ints as repairArea, and its export likewise accepts only
     * campusId.
     */
    @GetMapping("/maintenanceGoods")
    @ApiOperation(value = "维修物品统计", notes = "维修物品统计", httpMethod = "GET")
    CommonResult maintenanceGoods(@RequestParam  int campusId, @RequestParam int timeType, @RequestParam int type);

    @GetMapping("/maintenanceGoodsExport")
    @ApiOperation(value = "维修物品统计导出", notes = "维修物品统计导出", httpMethod = "GET")
    void maintenanceGoodsExport(HttpServletResponse response, @RequestParam  int campusId);

    /**
     * timeType is a required Integer and keyword is optional; the export below takes the same
     * filters without pageNum and pageSize.
     */
    @GetMapping("/maintenanceWorker")
    @ApiOperation(value = "维修师傅效率统计", notes = "维修师傅效率统计", httpMethod = "GET")
    CommonResult maintenanceWorker(@RequestParam  int campusId, @RequestParam int pageNum, @RequestParam int pageSize, @RequestParam Integer timeType, String keyword);

    @GetMapping("/maintenanceWorkerExport")
    @ApiOperation(value = "维修师傅效率统计导出", notes = "维修师傅效率统计导出", httpMethod = "GET")
    void maintenanceWorkerExport(HttpServletResponse response, @RequestParam  int campusId, @RequestParam Integer timeType, String keyword);

    @GetMapping("/repairAnalysis")
    @ApiOperation(value = "报修分析统计", notes = "报修分析统计", httpMethod = "GET")
    CommonResult repairAnalysis(@RequestParam  int campusId);

    @GetMapping("/repairTrend")
    @ApiOperation(value = "报修趋势统计", notes = "报修趋势统计", httpMethod = "GET")
    CommonResult repairTrend(@RequestParam  int campusId);

    /**
     * Neither summary endpoint accepts a campus or time filter.
     */
    @GetMapping("/repairSummarizing")
    @ApiOperation(value = "总数据汇总统计", notes = "总数据汇总统计", httpMethod = "GET")
    CommonResult repairSummarizing();

    @GetMapping("/repairTotalData")
    @ApiOperation(value = "总数据分析", notes = "总数据分析", httpMethod = "GET")
    CommonResult repairTotalData();

    /**
     * The record is identified by repairId here rather than the repairRecordId used elsewhere, and
     * the user_head header is required.
     */
    @GetMapping("/queryPrintData")
    @ApiOperation(value = "获取打印数据", notes = "获取打印数据", httpMethod = "GET")
    CommonResult queryPrintData(@RequestParam int repairId,@RequestHeader("user_head") String userHead);
}
