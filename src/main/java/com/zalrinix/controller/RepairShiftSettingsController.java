/*
 * Validates and stores shift settings: a work window given as "HH:mm" start and end, plus a list
 * of non-working "start-end" segments that must lie inside it. Insert and update run the same
 * pipeline. They reject binding errors and a start after the end, keep only segments whose start
 * comes before their end, and fail on the first overlapping pair. They then sort by start, check
 * the earliest start and the latest end against the work window, and store the segments as one
 * comma-joined string on a RepairShiftSettings passed to RepairShiftSettingsService. Paged query
 * and delete forward to the same service, with delete running an existence check first.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairShiftSettingsControllerAPI;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.request.insertRepairShiftSettingRequest;
import com.zalrinix.model.request.timeVo;
import com.zalrinix.model.request.updateRepairShiftRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairShiftSettingsService;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairShiftSettingsController implements RepairShiftSettingsControllerAPI {

    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;

    /**
     * Example: work 08:00-18:00 with segments "12:00-13:00" and "15:00-15:30" passes every check
     * and is stored with notWorkTime "12:00-13:00,15:00-15:30". Adding "12:30-14:00" instead ends
     * with the overlap message for that segment and 12:00-13:00.
     */
    @Override
    public CommonResult InsertRepairShiftSettings(insertRepairShiftSettingRequest irssr, BindingResult bindingResult) throws ParseException {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        //判断开始时间不能大于结束时间
        if(!TimeExchange.CompareDate(irssr.getStartTime(), irssr.getEndTime(), "HH:mm")){
            return CommonResult.fail("开始时间不能大于结束时间");
        }
        // tvs holds only the segments that pass the start-before-end filter below. A reversed
        // segment such as "14:00-13:00" is dropped without any error, so it is neither
        // overlap-checked nor stored.
        List<timeVo> tvs = new ArrayList<>();
        //过滤掉非工作时间非法数据
        for(String segment : irssr.getNotWorkTime()){
            // Each entry must be "start-end", e.g. "12:00-13:30"; an entry without '-' throws
            // ArrayIndexOutOfBoundsException. A null list is refused by validation.
            String[] time = segment.split("-");
            // 0 被比较值  1 比较值
            if(TimeExchange.CompareDate(time[0],time[1],"HH:mm")){
                timeVo tv = new timeVo();
                tv.setStart(time[0]);
                tv.setEnd(time[1]);
                tvs.add(tv);
            }
        }
        //循环判断时间是否重叠
        for (int i = 0; i < tvs.size(); i++) {
            for (int j = i + 1; j < tvs.size(); j++) {
                boolean isOver = TimeExchange.overlapping(tvs.get(i).getStart(), tvs.get(i).getEnd(), tvs.get(j).getStart(), tvs.get(j).getEnd());
                if (isOver) {
                    return CommonResult.fail(tvs.get(i).getStart()+"-"+ tvs.get(i).getEnd()+"时间段和"+ tvs.get(j).getStart()+"-"+tvs.get(j).getEnd()+"时间段存在重叠");
                }
            }
        }
        // Sorting comes after the overlap check: with no overlaps, the first start is the earliest
        // and the last end the latest, so only those two are bounds-checked. The order is by
        // time, so "9:00" sorts before "10:00" whether or not hours are zero-padded.
        tvs.sort(Comparator.comparing(tv -> TimeExchange.StringToDate(tv.getStart(), "HH:mm")));
        //检验非工作时间段是否在录入工作时间的范围内
        if (tvs.size() > 0) {
            // The argument order matches the start/end check, where a true result puts the first
            // time before the second. So a first segment starting at 07:30 against an 08:00 work
            // start is refused.
            if (TimeExchange.CompareDate(tvs.get(0).getStart(), irssr.getStartTime(), "HH:mm")) {
                return CommonResult.fail(tvs.get(0).getStart() + "非工作时间段不能小于开始工作时间" + irssr.getStartTime());
            }
            // The arguments are swapped here: true means the work end comes before the last
            // segment's end. So a segment ending at 18:30 against an 18:00 work end is refused.
            if (TimeExchange.CompareDate(irssr.getEndTime(),tvs.get(tvs.size() - 1).getEnd(),"HH:mm")) {
                return CommonResult.fail(tvs.get(tvs.size() - 1).getEnd() + "非工作时间段不能大于工作结束时间" + irssr.getEndTime());
            }
        }
        RepairShiftSettings rss = new RepairShiftSettings();
        rss.setName(irssr.getName());
        rss.setStartTime(irssr.getStartTime());
        rss.setEndTime(irssr.getEndTime());
        // Stores the segments kept and checked above, in time order, joined with commas:
        // ["15:00-15:30","12:00-13:00"] becomes "12:00-13:00,15:00-15:30".
        rss.setNotWorkTime(tvs.stream().map(tv -> tv.getStart() + "-" + tv.getEnd()).collect(Collectors.joining(",")));
        rss.setIsDuty(irssr.getIsDuty());
        rss.setColor(irssr.getColor());
        int result=repairShiftSettingsService.insertRepairShiftSettings(rss);
        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    public static void main(String[] args) throws ParseException {
        List<timeVo> tvs = new ArrayList<>();
        timeVo tv = new timeVo();
        tv.setStart("5:00");
        tv.setEnd("6:00");
        tvs.add(tv);
        timeVo tv2 = new timeVo();
        tv2.setStart("11:00");
        tv2.setEnd("12:00");
        tvs.add(tv2);
        timeVo tv1 = new timeVo();
        tv1.setStart("7:00");
        tv1.setEnd("11:30");
        tvs.add(tv1);
//循环判断时间是否重叠
        for (int i = 0; i < tvs.size(); i++) {
            for (int j = i + 1; j < tvs.size(); j++) {
                boolean isOver = TimeExchange.overlapping(tvs.get(i).getStart(), tvs.get(i).getEnd(), tvs.get(j).getStart(), tvs.get(j).getEnd());
                if (isOver) {
                    String  sss=tvs.get(i).getStart()+"-"+ tvs.get(i).getEnd()+"时间段和"+ tvs.get(j).getStart()+"-"+tvs.get(j).getEnd()+"时间段存在重叠";
                    String s = "";
                }
            }
        }
    }
    /**
     * Repeats the insert checks on the same input shape, then copies the id so the service targets
     * an existing row. The stored notWorkTime is rebuilt from the filtered, sorted segments, so
     * reversed segments are dropped from the record on update too.
     */
    @Override
    public CommonResult updateRepairShiftSettingsById(updateRepairShiftRequest ursr, BindingResult bindingResult) throws ParseException {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        //判断开始时间不能大于结束时间
        if(!TimeExchange.CompareDate(ursr.getStartTime(), ursr.getEndTime(), "HH:mm")){
            return CommonResult.fail("开始时间不能大于结束时间");
        }
        List<timeVo> tvs = new ArrayList<>();
        for(String segment : ursr.getNotWorkTime()){
            // As in insert, an entry without '-' throws ArrayIndexOutOfBoundsException when
            // time[1] is read.
            String[] time = segment.split("-");
            if(TimeExchange.CompareDate(time[0],time[1],"HH:mm")){
                timeVo tv = new timeVo();
                tv.setStart(time[0]);
                tv.setEnd(time[1]);
                tvs.add(tv);
            }
        }
        for (int i = 0; i < tvs.size(); i++) {
            for (int j = i + 1; j < tvs.size(); j++) {
                boolean isOver = TimeExchange.overlapping(tvs.get(i).getStart(), tvs.get(i).getEnd(), tvs.get(j).getStart(), tvs.get(j).getEnd());
                if (isOver) {
                    return CommonResult.fail(tvs.get(i).getStart()+"-"+ tvs.get(i).getEnd()+"时间段和"+ tvs.get(j).getStart()+"-"+tvs.get(j).getEnd()+"时间段存在重叠");
                }
            }
        }
        tvs.sort(Comparator.comparing(tv -> TimeExchange.StringToDate(tv.getStart(), "HH:mm")));
        if (tvs.size() > 0) {
            if (TimeExchange.CompareDate(tvs.get(0).getStart(), ursr.getStartTime(), "HH:mm")) {
                return CommonResult.fail(tvs.get(0).getStart() + "非工作时间段不能小于开始工作时间" + ursr.getStartTime());
            }
            if (TimeExchange.CompareDate(ursr.getEndTime(),tvs.get(tvs.size() - 1).getEnd(),"HH:mm")) {
                return CommonResult.fail(tvs.get(tvs.size() - 1).getEnd() + "非工作时间段不能大于工作结束时间" + ursr.getEndTime());
            }
        }
        RepairShiftSettings rss = new RepairShiftSettings();
        rss.setId(ursr.getId());
        rss.setName(ursr.getName());
        rss.setStartTime(ursr.getStartTime());
        rss.setEndTime(ursr.getEndTime());
        rss.setNotWorkTime(tvs.stream().map(tv -> tv.getStart() + "-" + tv.getEnd()).collect(Collectors.joining(",")));
        rss.setColor(ursr.getColor());
        rss.setIsDuty(ursr.getIsDuty());
        // Unlike delete, update does not look the row up first, so an id matching no row shows up
        // only through a non-positive count from the service.
        int result = repairShiftSettingsService.updateRepairShiftSettings(rss);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairShiftSettingss(int currentPage, int pageCount, String name){
        // The paging values and the name filter go to the service unchanged, and the page is
        // always wrapped as a success.
        PageUtils<RepairShiftSettings> result =repairShiftSettingsService.queryPageRepairShiftSettingss(currentPage, pageCount,name);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult deleteRepairShiftSettingsById(int id){
        // The lookup before deleting gives an unknown id the "data does not exist" message instead
        // of the generic failure.
        RepairShiftSettings data = repairShiftSettingsService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairShiftSettingsService.deleteRepairShiftSettingsById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }

}
