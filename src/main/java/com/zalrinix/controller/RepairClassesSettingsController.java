/*
 * Manages per-user, per-day repair staff schedule records through REST handlers backed by three
 * services. Each record holds a user id, a date and a comma-joined list of shift ids. Insert,
 * update, the user-schedule edit (when shifts are given) and spreadsheet import all load the
 * chosen shift definitions and refuse any pair whose time spans overlap before writing. Update and
 * delete also refuse records dated today or earlier. The paged grid query and the Excel export
 * share one flow: pick users, default the range to the current week, expand it to a date list,
 * fetch those users' records in the range, then give each user one cell per date. Import builds
 * every record in memory and saves them in one batch only after all rows pass validation.
 */
package com.zalrinix.controller;

import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.zalrinix.api.RepairClassesSettingsControllerAPI;
import com.zalrinix.common.utils.ExcelExportUtil;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eFileType;
import com.zalrinix.model.enumModel.eSchool;
import com.zalrinix.model.enumModel.eUserZZ;
import com.zalrinix.model.pojo.RepairClassesSettings;
import com.zalrinix.model.pojo.RepairShiftSettings;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.insertRepairClassesRequest;
import com.zalrinix.model.request.updateRepairClassesRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.AddressBookVo;
import com.zalrinix.model.vo.ClassSettingDateVo;
import com.zalrinix.model.vo.ClassesDataVo;
import com.zalrinix.model.vo.ClassesSettingPageDataVo;
import com.zalrinix.model.vo.ClassesSettingPageVo;
import com.zalrinix.model.vo.ClassesSettingVo;
import com.zalrinix.model.vo.ShiftSettingDataVo;
import com.zalrinix.model.vo.UserScheduleVo;
import com.zalrinix.services.RepairClassesSettingsService;
import com.zalrinix.services.RepairShiftSettingsService;
import com.zalrinix.services.RepairUserService;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Handlers override the methods of RepairClassesSettingsControllerAPI, and no request mapping
 * annotations appear in this class itself. The JSON handlers report validation problems as
 * CommonResult.fail messages. The two download handlers write straight to the HttpServletResponse
 * instead.
 */
@RestController
public class RepairClassesSettingsController implements RepairClassesSettingsControllerAPI {

    /**
     * Supplies user pages, single-user lookups and state updates. It also supplies the list of
     * maintenance and monitor users that import matches names against.
     */
    @Autowired
    private RepairUserService repairUserService;

    /**
     * Supplies shift definitions with names and start and end times; the shift ids stored in
     * schedule records refer to these.
     */
    @Autowired
    private RepairShiftSettingsService repairShiftSettingsService;

    /**
     * Reads and writes the schedule records themselves: the per-day existence count, range and
     * month queries, single updates and deletes, and the batch save used by import.
     */
    @Autowired
    private RepairClassesSettingsService repairClassesSettingsService;


    @Override
    public CommonResult InsertRepairClassesSettings(insertRepairClassesRequest ircr, BindingResult bindingResult) throws ParseException {

        // 判断BindingResult是否保存错误的验证信息，如果有，则直接return
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // Checked here as well because the date is formatted on the next lines, and formatting a
        // null date would throw.
        if (ircr.getStartDate() == null) {
            return CommonResult.fail("开始日期不能为空");
        }

        // The same yyyy-MM-dd string feeds both the per-day existence lookup and the failure
        // message.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String dateString = ircr.getStartDate().format(formatter);

        //查询用户当日是否存在班次
        int existing = repairClassesSettingsService.getRepairByUserId(ircr.getUserId(), dateString);
        // The count covers any existing record for this user on this date. One record per user per
        // day is kept, so even a single match blocks the insert.
        if (existing > 0) {
            return CommonResult.fail("该用户" + dateString + "日已排班，请刷新重试！");
        }

        //查询班次数据
        List<RepairShiftSettings> datas = repairShiftSettingsService.getRepairsByShiftIds(ircr.getShiftIds());

        // Compares every unordered pair of loaded shifts once; for three shifts the pairs are
        // (0,1), (0,2) and (1,2). The first overlapping pair ends the request with both spans in
        // the message, so nothing is written.
        for (int i = 0; i < datas.size(); i++) {
            for (int j = i + 1; j < datas.size(); j++) {
                boolean isOver = TimeExchange.overlapping(datas.get(i).getStartTime(), datas.get(i).getEndTime(), datas.get(j).getStartTime(), datas.get(j).getEndTime());
                if (isOver) {
                    return CommonResult.fail(datas.get(i).getStartTime() + "-" + datas.get(i).getEndTime() + "时间段和" + datas.get(j).getStartTime() + "-" + datas.get(j).getEndTime() + "时间段存在重叠");
                }
            }
        }

        RepairClassesSettings rcs = new RepairClassesSettings();
        rcs.setUserId(ircr.getUserId());
        // Shift ids are stored as one comma-joined string, so ids 3 and 5 become 3,5.
        rcs.setShiftId(StringUtils.join(ircr.getShiftIds(), ','));
        rcs.setStartDate(ircr.getStartDate());


        // A positive affected-row count is read as success; zero gives the failure message.
        int result = repairClassesSettingsService.insertRepairClassesSettings(rcs);
        return result > 0 ? CommonResult.ok("添加成功") : CommonResult.fail("添加失败");
    }

    @Override
    public CommonResult updateRepairClassesSettingsById(updateRepairClassesRequest urcr, BindingResult bindingResult) throws ParseException {

        // 判断BindingResult是否保存错误的验证信息，如果有，则直接return
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        // Checked before the lookup since the new date is formatted further down.
        if (urcr.getStartDate() == null) {
            return CommonResult.fail("开始日期不能为空");
        }

        RepairClassesSettings rcs = repairClassesSettingsService.getRepairById(urcr.getId());

        if (rcs == null) {
            return CommonResult.fail("当前数据不存在，修改失败！");
        }
        LocalDate dateNow = LocalDate.now();
        // The date tested is the one already stored, not the requested one. A record dated today
        // or earlier is locked against changes, so only future days can be edited.
        if (rcs.getStartDate().isBefore(dateNow) || rcs.getStartDate().isEqual(dateNow)) {
            return CommonResult.fail("当天及当天以前的排班数据无法进行修改操作！");
        }

        //查询班次数据
        List<RepairShiftSettings> datas = repairShiftSettingsService.getRepairsByShiftIds(urcr.getShiftIds());

        // Same pairwise overlap test as on insert, run against the new shift ids before anything
        // is written.
        for (int i = 0; i < datas.size(); i++) {
            for (int j = i + 1; j < datas.size(); j++) {
                boolean isOver = TimeExchange.overlapping(datas.get(i).getStartTime(), datas.get(i).getEndTime(), datas.get(j).getStartTime(), datas.get(j).getEndTime());
                if (isOver) {
                    return CommonResult.fail(datas.get(i).getStartTime() + "-" + datas.get(i).getEndTime() + "时间段和" + datas.get(j).getStartTime() + "-" + datas.get(j).getEndTime() + "时间段存在重叠");
                }
            }
        }

        // One record per user per day, as on insert: moving the record onto a user and date that
        // already has one is refused.
        String dateString = urcr.getStartDate().format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // When neither user nor date changes, the lookup is skipped, because it would count this
        // very record and refuse every plain shift edit. When either changes, any record already
        // at the target user and date blocks the move.
        if ((!rcs.getUserId().equals(urcr.getUserId()) || !rcs.getStartDate().isEqual(urcr.getStartDate()))
                && repairClassesSettingsService.getRepairByUserId(urcr.getUserId(), dateString) > 0) {
            return CommonResult.fail("该用户" + dateString + "日已排班，请刷新重试！");
        }

        // The loaded entity is overwritten field by field, so fields not set here keep the values
        // loaded from the store.
        rcs.setId(urcr.getId());
        rcs.setUserId(urcr.getUserId());
        rcs.setShiftId(StringUtils.join(urcr.getShiftIds(), ','));
        rcs.setStartDate(urcr.getStartDate());

        int result = repairClassesSettingsService.updateRepairClassesSettings(rcs);
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    @Override
    public CommonResult queryPageRepairClassesSettingss(int currentPage, int pageCount, String startTime, String endTime) {
        //分页查询用户
        PageUtils<RepairUser> result = repairUserService.queryPageRepairUser(currentPage, pageCount);
        // Only ids from the current page are used, so schedule records are fetched just for the
        // users shown.
        List<Integer> userIds = result.getList().stream().map(RepairUser::getId).collect(Collectors.toList());

        // Without both bounds the range falls back to the current week, taking its first and last
        // day from the returned pair. These must parse as yyyy-MM-dd on the next lines.
        if (startTime == null || endTime == null) {
            String[] weeks = TimeExchange.getCurrentWeekTimeFrame();
            startTime = weeks[0];
            endTime = weeks[1];
        }
         LocalDate StartDate = LocalDate.parse(startTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    LocalDate EndDate = LocalDate.parse(endTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        // The date list is built from the day-only strings before they are widened below. It
        // drives both the grid's columns and the placeholder entries.
        List<ClassSettingDateVo> dates =  TimeExchange.getDatesBetween(StartDate,EndDate);
        // The bounds are widened to the start and end of their days for the range query. If
        // conversion throws, the exception is dropped and the plain yyyy-MM-dd strings go to the
        // query unchanged.
        try {
            startTime = startTime == null ? startTime : TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
            endTime = endTime == null ? endTime : TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
        } catch (Exception e) {

        }

        // One query covers all users on the page; the records are split per user in memory below.
        List<ClassesSettingVo> datas = repairClassesSettingsService.getRepairByUserIds(userIds, startTime, endTime);

        List<ClassesSettingPageDataVo> cspds = new ArrayList<>();

        for (RepairUser ru : result.getList()) {
            ClassesSettingPageDataVo cspd = new ClassesSettingPageDataVo();
            cspd.setSchoolId(ru.getSchoolId());
            cspd.setSchoolName(eSchool.stringOf(ru.getSchoolId()));
            cspd.setUserId(ru.getId());
            cspd.setUserName(ru.getUserName());
            // Picks this user's records out of the shared list by comparing user ids.
            List<ClassesSettingVo> classDatas = datas.stream().filter(e -> e.getUserId() == ru.getId().intValue()).collect(Collectors.toList());
            for (ClassSettingDateVo d:dates ) {
                // A date that already has a record is skipped. Otherwise a placeholder holding
                // only the date and user is added, so each user ends up with an entry for every
                // date in the range. For a seven-day week with records on two days, five
                // placeholders are added.
                Optional<ClassesSettingVo> o = classDatas.stream().filter(e-> e.getStartDate().equals(d.getDateStr())).findFirst();
                if (!(o==null||!o.isPresent()))
                    continue;
                ClassesSettingVo newData = new ClassesSettingVo();
                newData.setStartDate(d.getDateStr());
                newData.setUserId(ru.getId());
                classDatas.add(newData);
            }
            // Puts records and placeholders in date-string order so the user's row lines up with
            // the column list in dates.
            classDatas.sort(Comparator.comparing(ClassesSettingVo ::getStartDate));
            cspd.setClassSettings(classDatas);
            cspds.add(cspd);
        }
        ClassesSettingPageVo data = new ClassesSettingPageVo();
        data.setDates(dates);
        // Page metadata comes from the user page, since grid rows are users rather than schedule
        // records.
        data.setPageDatas(new PageUtils(cspds,result.getTotalCount(),result.getPageSize(),result.getCurrPage()));

        return CommonResult.ok(data);

    }

    @Override
    public void downloadRepairClassesExcel(String startTime, String endTime, HttpServletResponse response) {
        //查询全部用户
        List<RepairUser> result = repairUserService.queryRepairUsers();
        List<Integer> userIds = result.stream().map(RepairUser::getId).collect(Collectors.toList());

        // Same defaulting to the current week and the same widening of the bounds as the paged
        // query.
        if (startTime == null || endTime == null) {
            String[] weeks = TimeExchange.getCurrentWeekTimeFrame();
            startTime = weeks[0];
            endTime = weeks[1];
        }
        LocalDate StartDate = LocalDate.parse(startTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        LocalDate EndDate = LocalDate.parse(endTime, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        List<ClassSettingDateVo> dates =  TimeExchange.getDatesBetween(StartDate,EndDate);
        try {
            startTime = startTime == null ? startTime : TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime, "yyyy-MM-dd"));
            endTime = endTime == null ? endTime : TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime, "yyyy-MM-dd"));
        } catch (Exception e) {

        }

        List<ClassesSettingVo> datas = repairClassesSettingsService.getRepairByUserIds(userIds, startTime, endTime);


        List<Map<String,Object>> list = new ArrayList<>();

        for (RepairUser ru : result) {
            // LinkedHashMap keeps insertion order, so the name column comes first and the date
            // columns follow in the order of dates. Each date key is the date string with its week
            // label in parentheses.
            Map<String,Object> map = new LinkedHashMap<>();
            map.put("名称", ru.getUserName());
            List<ClassesSettingVo> classDatas = datas.stream().filter(e -> e.getUserId() == ru.getId().intValue()).collect(Collectors.toList());
            for (ClassSettingDateVo d:dates ) {
                // A date with a record shows that record's shift name. A date without one gets an
                // empty string, so every row carries the same keys.
                Optional<ClassesSettingVo> o1 = classDatas.stream().filter(e-> e.getStartDate().equals(d.getDateStr())).findFirst();
                if (!(o1==null||!o1.isPresent())){
                    map.put(d.getDateStr()+"("+d.getWeekStr()+")", o1.get().getShiftName());
                }
                else {
                    map.put(d.getDateStr()+"("+d.getWeekStr()+")","");
                }

            }
           list.add(map);
        }
        // The rows, a file name and a sheet title are passed to ExcelExportUtil together with the
        // response.
        ExcelExportUtil.createExcel(list,"testExcel.xlsx","排班文档",response);
    }

    @Override
    public CommonResult deleteRepairClassesSettingsById(int id) {
        RepairClassesSettings data = repairClassesSettingsService.getRepairById(id);

        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        LocalDate dateNow = LocalDate.now();
        // Same lock as on update: only records dated after today can be deleted.
        if (data.getStartDate().isBefore(dateNow) || data.getStartDate().isEqual(dateNow)) {
            return CommonResult.fail("当天及当天以前的排班数据无法进行删除操作！");
        }

        int result = repairClassesSettingsService.deleteRepairClassesSettingsById(id);
        return result > 0 ? CommonResult.ok("删除成功") : CommonResult.fail("删除失败");
    }

    @Override
    public void downloadRepairClassesSettingExcel(HttpServletResponse response) {
        // Sends the import template. The import readers expect the month in the first cell of row
        // 0, day numbers in row 3 from column 3 on, and one user per row from row 4.
        ExcelUtils.fileDownload("/自定义排班模板.xlsx", response);
    }

    @Override
    public CommonResult queryPageUserClasses(int currentPage, int pageCount, int schoolId, Integer userId) {
        // Users are paged by school, with userId passed through as a filter that may be null.
        PageUtils<AddressBookVo> result = repairUserService.queryUserPageBySchoolId(currentPage, pageCount, schoolId, userId);
        List<Integer> userIds = result.getList().stream().map(AddressBookVo::getId).collect(Collectors.toList());

        // Schedule data is fetched once for the page's users and matched to each user below.
        List<ClassesDataVo> users = repairClassesSettingsService.queryClassesDatas(userIds, schoolId);
        List<UserScheduleVo> results = new ArrayList<>();


        for (AddressBookVo ru : result.getList()) {
            UserScheduleVo dataV = new UserScheduleVo();
            dataV.setId(ru.getId());
            dataV.setUserName(ru.getUserName());
            dataV.setUserPhone(ru.getUserPhone());
            dataV.setWorkTypeName(ru.getWorkTypeName());
            dataV.setState(ru.getState());
            dataV.setStateStr(ru.getStateStr());

            // Only the first match per user is used. A user without a match keeps null shifts and
            // a null classId, which updateUserClasses takes as a request to create a record.
            Optional<ClassesDataVo> data = users.stream().filter(e -> Integer.valueOf(e.getUserId()).equals(ru.getId())).findFirst();
            if (!(data == null || !data.isPresent())) {
                dataV.setShifts(data.get().getShifts());
                dataV.setClassId(data.get().getId());
            }

            results.add(dataV);
        }
        // Page metadata again comes from the user page, with the built schedule rows as its list.
        PageUtils resultPage = new PageUtils(results, result.getTotalCount(), result.getPageSize(), result.getCurrPage());


        return CommonResult.ok(resultPage);
    }

    @Override
    public CommonResult updateUserClasses(UserScheduleVo usv, BindingResult bindingResult) throws ParseException {
        // 判断BindingResult是否保存错误的验证信息，如果有，则直接return
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }

        //判断用户是否有效
        RepairUser user = repairUserService.getRepairById(usv.getId());
        if (user == null) {
            return CommonResult.fail("用户信息失效，修改失败");
        }
        // State is written only when it differs from the stored one. This write happens before the
        // shift checks, so a later shift failure still leaves the new state stored.
        if (!user.getState().equals(usv.getState())) {
            user.setState(usv.getState());
            int updateUser = repairUserService.updateRepairUser(user);
            if (updateUser <= 0) {
                return CommonResult.fail("用户信息更新失败");
            }
        }


        // With no shifts given, only the state change above is applied and the call reports
        // success.
        if (usv.getShifts() != null && usv.getShifts().size() > 0) {
            //查询班次数据
            List<String> shifts = usv.getShifts().stream().map(ShiftSettingDataVo::getId).distinct().collect(Collectors.toList()).stream().map(String::valueOf).collect(Collectors.toList());
            List<RepairShiftSettings> datas = repairShiftSettingsService.getRepairsByShiftIds(shifts);


            for (int i = 0; i < datas.size(); i++) {
                for (int j = i + 1; j < datas.size(); j++) {
                    boolean isOver = TimeExchange.overlapping(datas.get(i).getStartTime(), datas.get(i).getEndTime(), datas.get(j).getStartTime(), datas.get(j).getEndTime());
                    if (isOver) {
                        return CommonResult.fail(datas.get(i).getStartTime() + "-" + datas.get(i).getEndTime() + "时间段和" + datas.get(j).getStartTime() + "-" + datas.get(j).getEndTime() + "时间段存在重叠");
                    }
                }
            }
            // A null classId means the user has no record yet, as set up by queryPageUserClasses,
            // so one is created.
            if (usv.getClassId() == null) {
                //新增
                RepairClassesSettings rcs = new RepairClassesSettings();
                rcs.setUserId(usv.getId());
                // The new record is dated today in the server's default time zone.
                Date date = new Date();
                Instant instant = date.toInstant();
                ZoneId zoneId = ZoneId.systemDefault();
                LocalDate localDate = instant.atZone(zoneId).toLocalDate();
                rcs.setStartDate(localDate);
                rcs.setShiftId(StringUtils.join(shifts, ","));

                int insertClasses = repairClassesSettingsService.insertRepairClassesSettings(rcs);
                if (insertClasses <= 0) {
                    return CommonResult.fail("排班信息新增失败");
                }
            } else {
                //修改
                RepairClassesSettings csv = repairClassesSettingsService.getRepairById(usv.getClassId());
                if (csv == null) {
                    return CommonResult.fail("排班数据不存在更新失败");
                }
                // The existing record keeps its user and date; only the shift ids change.
                csv.setShiftId(StringUtils.join(shifts, ","));
                int updateClasses = repairClassesSettingsService.updateRepairClassesSettings(csv);
                if (updateClasses <= 0) {
                    return CommonResult.fail("排班信息更新失败");
                }

            }
        }

        return CommonResult.ok("操作成功");
    }

    @Override
    public CommonResult importRepairClassesSettingExcel(MultipartFile file) throws IOException, ParseException {
        System.out.println("导入排班");
        //判断文件是否为空
        if (file.isEmpty() || file.getSize() == 0)
            return CommonResult.fail("导入文件不能为空");


        //获得Workbook工作薄对象
        String ContentType = file.getContentType();
        InputStream inputStream = file.getInputStream();
        List<RepairClassesSettings> result = new ArrayList<>();
        // The reader is chosen by the declared content type matched against eFileType values, not
        // by the file name; any other type is refused. The stream is closed in each branch once
        // reading returns.
        if (ContentType.equals(eFileType.Xls.getValue())) {
            CommonResult<List<RepairClassesSettings>> resultData = readXls(inputStream);
            inputStream.close();
            // A reader failure is returned as is, carrying its row-level message.
            if (!resultData.isSuccess())
                return resultData;
            result = resultData.getData();
        } else if (ContentType.equals(eFileType.Xlsx.getValue())) {
            CommonResult<List<RepairClassesSettings>> resultData = readXlsx(inputStream);
            inputStream.close();
            if (!resultData.isSuccess())
                return resultData;
            result = resultData.getData();

        } else {
            inputStream.close();
            return CommonResult.fail("排班数据导入只支持Xls、Xlsx");
        }

        // Reached only when every row passed validation, so either the whole file is saved or
        // nothing is.
        boolean resultBool = repairClassesSettingsService.saveBatch(result);
        System.out.println("导入排班1");
        return resultBool ? CommonResult.ok("导入成功") : CommonResult.fail("导入失败");
    }


    /**
     * 读取xls后缀的workbook对象
     */
    private CommonResult<List<RepairClassesSettings>> readXls(InputStream inputStream) throws IOException, ParseException {
        //用HSSFWorkbook打开“Excel文件对象”
        int userId;
        // Collects names already seen to detect repeats.
        List<String> UserNames;
        // Filled from row 0; they prefix every date built from row 3.
        int month = 0, year = 0;
        // Holds one yyyy-MM-dd string per date column, in column order; index i maps to sheet
        // column i + 3.
        List<String> datas = new ArrayList<>();
        HSSFWorkbook sheets = new HSSFWorkbook(inputStream);
        List<RepairClassesSettings> result = new ArrayList<>();
        HSSFSheet sheetAt = sheets.getSheetAt(0);
        DataFormatter dataFormatter = new DataFormatter();
        UserNames = new ArrayList<>();
        // Only users of the maintenance and monitor kinds are candidates for name matching.
        List<Integer> userZZs = new ArrayList<>();
        userZZs.add(eUserZZ.Maintenance.getValue());
        userZZs.add(eUserZZ.Monitor.getValue());
        List<RepairUser> users = repairUserService.getRepairByUserZZ(userZZs, null); // 所有用户数据
        // All shift definitions are loaded once and matched by name for every cell.
        List<RepairShiftSettings> shifts = repairShiftSettingsService.getRepairs();  // 所有班次数据
        // Holds the existing records for the sheet's month, loaded once row 0 is read. If row 0 is
        // missing, this stays empty and year and month stay 0.
        List<RepairClassesSettings> classes = new ArrayList<>();
        // getLastRowNum is zero-based, hence the + 1 so the last row is read. Rows 1 and 2 match
        // no branch and are ignored.
        for (int rowNum = 0; rowNum < sheetAt.getLastRowNum() + 1; rowNum++) {
            HSSFRow row = sheetAt.getRow(rowNum);
            if (row == null) {
                continue;
            }
            if (rowNum == 0) {
                try {
                    // The first cell is forced to text so it can be cut: characters 0 to 3 give
                    // the year and 4 to 5 the month. A cell that is too short or not numeric there
                    // fails the import with the template message.
                    row.getCell(0).setCellType(CellType.STRING);
                    month = Integer.valueOf(row.getCell(0).getStringCellValue().substring(4, 6));
                    year = Integer.valueOf(row.getCell(0).getStringCellValue().substring(0, 4));
                } catch (Exception e) {
                    return CommonResult.fail("请按模板格式导入数据");
                }
                // The month key is the year, a dash and a two-digit month; month 3 is padded to
                // 03.
                classes = repairClassesSettingsService.getRepairByMonths(year + "-" + String.format("%02d", month)); // 排班数据
            } else if (rowNum == 3) {
                //datas 存入时间信息
                for (int d = 3; d <= row.getPhysicalNumberOfCells() - 1; d++) {
                    // Columns 3 up to the physical cell count minus one are read as day numbers.
                    // The count covers only cells that exist, so with every column from 0 to 9
                    // present, days come from columns 3 to 9, giving seven dates. A day cell
                    // holding 7 becomes day 07 after the year-month prefix.
                    row.getCell(d).setCellType(CellType.STRING);
                    String stringCellValue = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", Integer.valueOf(row.getCell(d).getStringCellValue()));
                    datas.add(stringCellValue);
                }
            } else if (rowNum >= 4) {
                // A row whose first cell formats as empty is skipped, so blank rows may follow the
                // data.
                String value = dataFormatter.formatCellValue(row.getCell(0));
                if (!ObjectUtils.isEmpty(value)) {
                    row.getCell(0).setCellType(CellType.STRING);
                    String UserName = row.getCell(0).getStringCellValue();
                    if (!ObjectUtils.isEmpty(UserName)) {
                        row.getCell(1).setCellType(CellType.STRING);
                        row.getCell(1).getStringCellValue();
                        userId = 0;
                        // Matched by name only; the first user with that name wins.
                        Optional<RepairUser> userData = users.stream().filter(e -> e.getUserName().equals(UserName)).findFirst();
                        if (userData != null && userData.isPresent()) {
                            userId = userData.get().getId();
                        }

                        // An unmatched name fails the whole import.
                        if (userId == 0) return CommonResult.fail(UserName + "用户数据不存在");
                        UserNames.add(UserName);
                        // A repeat shows up as fewer distinct names than names seen.
                        if (UserNames.stream().distinct().count() != UserNames.size())
                            return CommonResult.fail("导入的Excel中" + UserName + "存在重复数据");

                        // Date index d-1 pairs with column d+2, so the first date reads column 3,
                        // matching the layout of row 3. A date column without a cell in the user
                        // row reads as a blank cell.
                        for (int d = 1; d <= datas.size(); d++) {
                            // userId is reassigned for each row, so an effectively final copy is
                            // needed inside the lambda below.
                            Integer userid = userId;
                            String dateStr = datas.get(d - 1);

                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                            // Any stored record for this user on this date, from the month loaded
                            // at row 0, stops the import.
                            long exist = classes.stream().filter(e -> e.getUserId().equals(userid) && e.getStartDate().format(formatter).equals(dateStr)).count();
                            if (exist > 0)
                                return CommonResult.fail(UserName + "的" + dateStr + "日数据在系统中已存在，请勿重复导入");

                            RepairClassesSettings classData = new RepairClassesSettings();
                            classData.setUserId(userId);
                            //传入日期信息
                            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                            LocalDate dateParam = LocalDate.parse(datas.get(d - 1), df);
                            classData.setStartDate(dateParam);

                            // The cell is created blank when absent and forced to text before
                            // reading.
                            row.getCell(d + 2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellType(CellType.STRING);
                            String stringCellValue = row.getCell(d + 2).getStringCellValue();
                            // Shift names within a cell are separated by the ideographic comma 、.
                            // A blank cell splits into one empty string, which is skipped, so that
                            // date still gets a record with an empty shift id list.
                            String[] shiftStrs = stringCellValue.split("、");
                            List<String> shiftIds = new ArrayList<>();
                            List<RepairShiftSettings> shiftDatas = new ArrayList<>();
                            for (String shiftStr : shiftStrs) {
                                if (!shiftStr.equals("")) {
                                    // An unknown shift name fails the import with the user, date
                                    // and name in the message.
                                    Optional<RepairShiftSettings> shiftData = shifts.stream().filter(e -> e.getName().equals(shiftStr)).findFirst();
                                    if (shiftData == null || !shiftData.isPresent())
                                        return CommonResult.fail(UserName + "的" + datas.get(d - 1) + "的" + shiftStr + "数据不存在");
                                    shiftIds.add(shiftData.get().getId().toString());
                                    shiftDatas.add(shiftData.get());
                                }
                            }
                            // Same pairwise overlap test as the JSON handlers, applied per user
                            // and date.
                            for (int i = 0; i < shiftDatas.size(); i++) {
                                for (int j = i + 1; j < shiftDatas.size(); j++) {
                                    boolean isOver = TimeExchange.overlapping(shiftDatas.get(i).getStartTime(), shiftDatas.get(i).getEndTime(), shiftDatas.get(j).getStartTime(), shiftDatas.get(j).getEndTime());
                                    if (isOver) {
                                        return CommonResult.fail(UserName + "师傅的" + datas.get(d - 1) + "日" + shiftDatas.get(i).getStartTime() + "-" + shiftDatas.get(i).getEndTime() + "时间段和" + shiftDatas.get(j).getStartTime() + "-" + shiftDatas.get(j).getEndTime() + "时间段存在重叠");

                                    }
                                }
                            }
                            classData.setShiftId(StringUtils.join(shiftIds, ','));

                            result.add(classData);
                        }

                    }
                }

            }

        }
        return CommonResult.ok(result);
    }

    /**
     * 读取xlsx后缀的workbook对象
     */
    private CommonResult<List<RepairClassesSettings>> readXlsx(InputStream inputStream) throws IOException, ParseException {

        // Same layout and rules as readXls, except that users are matched by both name in column 0
        // and card number in column 1.
        int userId;
        // Same repeat-name tracking as in readXls.
        List<String> UserNames;
        int month = 0, year = 0;
        List<String> datas = new ArrayList<>();
        XSSFWorkbook sheets = new XSSFWorkbook(inputStream);
        List<RepairClassesSettings> result = new ArrayList<>();
        XSSFSheet sheetAt = sheets.getSheetAt(0);
        DataFormatter dataFormatter = new DataFormatter();
        UserNames = new ArrayList<>();
        List<Integer> userZZs = new ArrayList<>();
        userZZs.add(eUserZZ.Maintenance.getValue());
        userZZs.add(eUserZZ.Monitor.getValue());
        List<RepairUser> users = repairUserService.getRepairByUserZZ(userZZs, null); // 所有用户数据
        List<RepairShiftSettings> shifts = repairShiftSettingsService.getRepairs();  // 所有班次数据
        List<RepairClassesSettings> classes = new ArrayList<>();

        // Same row roles as readXls: row 0 holds the month, row 3 the days, and rows 4 and later
        // the users.
        for (int rowNum = 0; rowNum < sheetAt.getLastRowNum() + 1; rowNum++) {
            XSSFRow row = sheetAt.getRow(rowNum);
            if (row == null) {
                continue;
            }
            if (rowNum == 0) {
                try {
                    row.getCell(0).setCellType(CellType.STRING);
                    month = Integer.valueOf(row.getCell(0).getStringCellValue().substring(4, 6));
                    year = Integer.valueOf(row.getCell(0).getStringCellValue().substring(0, 4));
                } catch (Exception e) {
                    return CommonResult.fail("请按模板格式导入数据");
                }
                // Existing records for the month are loaded here, as in readXls, and checked for
                // each user and date below.
                classes = repairClassesSettingsService.getRepairByMonths(year + "-" + String.format("%02d", month)); // 排班数据
            } else if (rowNum == 3) {
                //datas 存入时间信息
                for (int d = 3; d <= row.getPhysicalNumberOfCells() - 1; d++) {
                    // Same day-column reading as readXls, producing one yyyy-MM-dd string per
                    // column from column 3.
                    row.getCell(d).setCellType(CellType.STRING);
                    String stringCellValue = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", Integer.valueOf(row.getCell(d).getStringCellValue()));
                    datas.add(stringCellValue);
                }
            } else if (rowNum >= 4) {
                String value = dataFormatter.formatCellValue(row.getCell(0));
                if (!ObjectUtils.isEmpty(value)) {
                    row.getCell(0).setCellType(CellType.STRING);
                    String UserName = row.getCell(0).getStringCellValue();
                    if (!ObjectUtils.isEmpty(UserName)) {
                        row.getCell(1).setCellType(CellType.STRING);
                        // Column 1 is read as text and holds the card number that is matched
                        // together with the name.
                        String CardNumber = row.getCell(1).getStringCellValue();
                        userId = 0;
                        // Both name and card number must match, so two users who share a name are
                        // told apart here.
                        Optional<RepairUser> userData = users.stream().filter(e -> e.getUserName().equals(UserName) && e.getCardNumber().equals(CardNumber)).findFirst();
                        if (userData != null && userData.isPresent()) {
                            userId = userData.get().getId();
                        }

                        // An unmatched name and card pair fails the whole import.
                        if (userId == 0) return CommonResult.fail(UserName + "用户数据不存在");
                        UserNames.add(UserName);
                        if (UserNames.stream().distinct().count() != UserNames.size())
                            return CommonResult.fail("导入的Excel中" + UserName + "存在重复数据");

                        // Pairs date index d - 1 with column d + 2, the same as in readXls.
                        for (int d = 1; d <= datas.size(); d++) {
                            Integer userid = userId;
                            String dateStr = datas.get(d - 1);

                            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                            long exist = classes.stream().filter(e -> e.getUserId().equals(userid) && e.getStartDate().format(formatter).equals(dateStr)).count();
                            if (exist > 0)
                                return CommonResult.fail(UserName + "的" + dateStr + "日数据在系统中已存在，请勿重复导入");

                            RepairClassesSettings classData = new RepairClassesSettings();
                            classData.setUserId(userId);
                            //传入日期信息
                            DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                            LocalDate dateParam = LocalDate.parse(datas.get(d - 1), df);
                            classData.setStartDate(dateParam);

                            // Blank or missing cells still produce a record with no shifts, as in
                            // readXls.
                            row.getCell(d + 2, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK).setCellType(CellType.STRING);
                            String stringCellValue = row.getCell(d + 2).getStringCellValue();
                            String[] shiftStrs = stringCellValue.split("、");
                            List<String> shiftIds = new ArrayList<>();
                            List<RepairShiftSettings> shiftDatas = new ArrayList<>();
                            for (String shiftStr : shiftStrs) {
                                if (!shiftStr.equals("")) {
                                    // Shift names are matched against the definitions loaded once
                                    // above; the first definition with the name wins.
                                    Optional<RepairShiftSettings> shiftData = shifts.stream().filter(e -> e.getName().equals(shiftStr)).findFirst();
                                    if (shiftData == null || !shiftData.isPresent())
                                        return CommonResult.fail(UserName + "的" + datas.get(d - 1) + "的" + shiftStr + "数据不存在");
                                    shiftIds.add(shiftData.get().getId().toString());
                                    shiftDatas.add(shiftData.get());
                                }
                            }
                            for (int i = 0; i < shiftDatas.size(); i++) {
                                for (int j = i + 1; j < shiftDatas.size(); j++) {
                                    boolean isOver = TimeExchange.overlapping(shiftDatas.get(i).getStartTime(), shiftDatas.get(i).getEndTime(), shiftDatas.get(j).getStartTime(), shiftDatas.get(j).getEndTime());
                                    if (isOver) {
                                        return CommonResult.fail(UserName + "师傅的" + datas.get(d - 1) + "日" + shiftDatas.get(i).getStartTime() + "-" + shiftDatas.get(i).getEndTime() + "时间段和" + shiftDatas.get(j).getStartTime() + "-" + shiftDatas.get(j).getEndTime() + "时间段存在重叠");

                                    }
                                }
                            }
                            // Stored comma-joined, in the order the names appear in the cell.
                            classData.setShiftId(StringUtils.join(shiftIds, ','));

                            result.add(classData);
                        }

                    }
                }

            }

        }
        return CommonResult.ok(result);

    }

}
