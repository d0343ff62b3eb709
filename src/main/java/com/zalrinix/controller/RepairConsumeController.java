/*
 * Serves the repair-consumable endpoints: it creates, updates, pages, deletes, exports and imports
 * consumable records, and builds per-school trees that hang consumables under their article types.
 * Each write handler first rejects bad input or a name already used in the same school, then
 * builds a RepairConsume, hands it to RepairConsumeService and wraps the outcome in CommonResult.
 * A consumable's article link is stored as one comma-joined id string: writers join a list into it
 * and readers split it back. The Excel import reads the first sheet through readXls or readXlsx,
 * checks every row against schools, article types and consumables loaded once up front, and saves
 * the whole batch only if no row fails.
 */
package com.zalrinix.controller;

import com.zalrinix.api.RepairConsumeControllerAPI;
import com.zalrinix.common.utils.ExcelExportUtil;
import com.zalrinix.common.utils.ExcelUtils;
import com.zalrinix.common.utils.TimeExchange;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eFileType;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.pojo.RepairConsume;
import com.zalrinix.model.request.insertRepairAssociationRequest;
import com.zalrinix.model.request.insertRepairConsumeRequest;
import com.zalrinix.model.request.updateRepairConsumeRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.ConsumeVo;
import com.zalrinix.model.vo.RepairConsumeTreeVo;
import com.zalrinix.model.vo.RepairConsumeVo;
import com.zalrinix.model.vo.RepairConsumeypeTreeVo;
import com.zalrinix.model.vo.RepairSchoolVo;
import com.zalrinix.services.RepairAreaService;
import com.zalrinix.services.RepairArticleTypeService;
import com.zalrinix.services.RepairConsumeService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Each public method overrides its counterpart in RepairConsumeControllerAPI; the two private
 * readers and the tree helper serve only the import and tree endpoints.
 */
@RestController
public class RepairConsumeController implements RepairConsumeControllerAPI {
    /**
     * Used only by the two Excel readers, which match each row's school by name.
     */
    @Autowired
    private RepairAreaService repairAreaService;
    @Autowired
    private RepairConsumeService repairConsumeService;
    /**
     * Supplies article types for the Excel readers and for the two tree endpoints.
     */
    @Autowired
    private RepairArticleTypeService repairArticleTypeService;

    /**
     * 添加报修耗材信息
     * @param irc
     * @param bindingResult
     * @return
     */
    @Override
    public CommonResult InsertRepairAssociation(insertRepairAssociationRequest irc, BindingResult bindingResult) {
        // Binding errors stop the call before any lookup or write.
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Names are unique per school only, so the same name under another schoolId is not a
        // clash.
        RepairConsume data = repairConsumeService.queryConsumeByName(irc.getName(),irc.getSchoolId());
        if (data != null) {
            return CommonResult.fail("该报修耗材已存在！");
        }
        // The request carries no price, so the record starts at zero, and its articleId is stored
        // as given, a single value, not a joined list.
        RepairConsume rc = new RepairConsume()
                .setName(irc.getName())
                .setSchoolId(irc.getSchoolId())
                .setArticleId(irc.getArticleId())
                .setPrice(BigDecimal.ZERO);
        // The row count from insertRepairConsume decides the reply: 0 means failure.
        int result = repairConsumeService.insertRepairConsume(rc);
        return result > 0 ? CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    /**
     * 添加报修耗材
     * @param ircr
     * @param bindingResult
     * @return
     */
    @Override
    public CommonResult InsertRepairConsume(insertRepairConsumeRequest ircr, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The same per-school name check as InsertRepairAssociation.
        RepairConsume data = repairConsumeService.queryConsumeByName(ircr.getName(),ircr.getSchoolId());
        if (data != null) {
            return CommonResult.fail("该报修耗材已存在！");
        }
        // The articleIds list is joined with commas, so [3, 5] becomes "3,5", the form that
        // queryRepairConsumesBykey and QueryArticleTypeTreeRecords split apart again.
        RepairConsume rc = new RepairConsume()
                .setName(ircr.getName())
                .setSchoolId(ircr.getSchoolId())
                .setArticleId(StringUtils.join(ircr.getArticleIds(),','))
                .setPrice(ircr.getPrice())
                .setContent(ircr.getContent());
        int result = repairConsumeService.insertRepairConsume(rc);
        return result > 0 ? CommonResult.ok("添加成功"):CommonResult.fail("添加失败");
    }

    /**
     * 修改报修耗材
     * @param urcr
     * @param bindingResult
     * @return
     */
    @Override
    public CommonResult updateRepairConsumeById(updateRepairConsumeRequest urcr, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // A record with this name counts as a clash only when it has a different id, so a record
        // can be saved under its own unchanged name. For example, id 7 named "Bulb" may be saved
        // as "Bulb", but id 8 may not take that name.
        RepairConsume data = repairConsumeService.queryConsumeByName(urcr.getName(),urcr.getSchoolId());
        if (data != null && !data.getId().equals(urcr.getId())) {
            return CommonResult.fail("该报修耗材已存在！");
        }
        // Every column is taken from the request, so a field left null in the request is passed to
        // updateRepairConsume as null.
        RepairConsume rc = new RepairConsume()
                .setId(urcr.getId())
                .setSchoolId(urcr.getSchoolId())
                .setName(urcr.getName())
                .setArticleId(StringUtils.join(urcr.getArticleIds(),','))
                .setPrice(urcr.getPrice())
                .setContent(urcr.getContent());
        int result = repairConsumeService.updateRepairConsume(rc);
        return result > 0 ? CommonResult.ok("修改成功"):CommonResult.fail("修改失败");
    }

    /**
     * 分页查询耗材信息
     * @param currentPage 当前页码
     * @param pageCount 每页记录数
     * @param name 名称搜索
     * @return
     */
    @Override
    public CommonResult queryPageRepairConsumes(int currentPage, int pageCount, String name, String startTime, String endTime) {
        // When both bounds are given, each is parsed as yyyy-MM-dd and widened to the start of the
        // first day and the end of the last day, so the last day is included. If parsing throws,
        // the exception is dropped and whatever values were assigned by then are used. With only
        // one bound given, neither is converted.
        if (startTime != null && endTime != null) {
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime,"yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime,"yyyy-MM-dd"));
            }
            catch (Exception e) {

            }
        }
        PageUtils<RepairConsumeVo> result = repairConsumeService.queryPageRepairConsumes(currentPage,pageCount,name,startTime,endTime);
        // The view holds comma strings, and splitting them gives the client lists, so articleId
        // "3,5" becomes ["3","5"]. A null string leaves its list unset.
        for (RepairConsumeVo r :result.getList()) {
            if (r.getArticleId() != null)
                r.setArticleIds(Arrays.asList(r.getArticleId().split(",")));
            if (r.getArticleName() != null)
                r.setArticleNames(Arrays.asList(r.getArticleName().split(",")));
        }
        return CommonResult.ok(result);
    }

    /**
     * 删除耗材
     * @param id 耗材id
     * @return
     */
     @Override
    public CommonResult deleteRepairConsumeById(int id) {
        // The record is looked up first, so a missing id gets its own message instead of the
        // generic delete failure.
        RepairConsume data = repairConsumeService.getRepairById(id);
        if(data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        int result = repairConsumeService.deleteRepairConsumeById(id);
        return result > 0 ? CommonResult.ok("删除成功"):CommonResult.fail("删除失败");
    }

    /**
     * 下载耗材Excel文件
     * @param name 耗材名称
     * @param response
     */
    @Override
    public void downloadRepairConsumeExcel(String name, String startTime, String endTime, HttpServletResponse response) throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
        // Header labels are keyed by field name. A HashMap has no order, so orderList below
        // repeats the same keys to fix the column order, and a new column needs an entry in both.
        Map<String,String> map = new HashMap<>();
        map.put("id","数据ID");
        map.put("name","耗材名称");
        map.put("schoolName","校区名称");
        map.put("price","耗材单价");
        map.put("artileName","物品类型");
        map.put("entryName","录入人员");
        map.put("updateTimeStr","录入时间");
        // The same whole-day widening as in queryPageRepairConsumes.
        if (startTime != null && endTime != null) {
            try {
                startTime = TimeExchange.getStartOfDayStr(TimeExchange.StringToDate(startTime,"yyyy-MM-dd"));
                endTime = TimeExchange.getEndOfDayStr(TimeExchange.StringToDate(endTime,"yyyy-MM-dd"));
            }
            catch (Exception e) {

            }
        }
        List<ConsumeVo> datas = repairConsumeService.queryConsumeList(name,startTime,endTime);
        List<String> orderList = new ArrayList<>();
        orderList.add("id");
        orderList.add("name");
        orderList.add("schoolName");
        orderList.add("price");
        orderList.add("artileName");
        orderList.add("entryName");
        orderList.add("updateTimeStr");
        Workbook workbook = ExcelExportUtil.createWorkbook(datas,map,1,"耗材管理表",orderList);
        // The built workbook is streamed to the response under the file name 耗材管理.xlsx.
        ExcelUtils.excelDownload(workbook,"耗材管理.xlsx",response);
    }

    /**
     * 下载耗材模板
     * @param response
     */
    @Override
    public void downloadRepairConsumeModelExcel(HttpServletResponse response) {
        // The readers expect the header texts 名称, 校区, 类别 and 价格（元） in the sheet's second row, so
        // the template served here must carry them there.
        ExcelUtils.fileDownload("/耗材管理模板.xlsx",response);
    }

    /**
     * 导入耗材Excel
     * @param file Excel文件
     * @return
     * @throws IOException
     */
    @Override
    public CommonResult importRepairConsumeExcel(MultipartFile file) throws IOException {
        // An empty upload is refused before any stream is opened.
        if (file.isEmpty() || file.getSize() == 0) {
            return CommonResult.fail("导入文件不能为空");
        }
        String ContentType = file.getContentType();
        InputStream inputStream = file.getInputStream();
        List<RepairConsume> result = new ArrayList<>();
        // The declared content type, not the file name, picks the reader, and any other type is
        // refused. A failed reader result is returned unchanged so its row-level message reaches
        // the client.
        if(ContentType.equals(eFileType.Xls.getValue())) {
            CommonResult<List<RepairConsume>> resultData = readXls(inputStream);
            if (!resultData.isSuccess())
                return resultData;
            result = resultData.getData();
        }
        else if(ContentType.equals(eFileType.Xlsx.getValue())) {
            CommonResult<List<RepairConsume>> resultData  = readXlsx(inputStream);
            if (!resultData.isSuccess())
                return resultData;
            result = resultData.getData();
        }
        else {
            return CommonResult.fail("耗材数据导入只支持Xls、Xlsx");
        }
        // This point is reached only when every row passed, so nothing is saved from a file that
        // has a bad row.
        boolean resultBool = repairConsumeService.saveBatch(result);
        return resultBool ? CommonResult.ok("导入成功"):CommonResult.fail("导入失败");
    }

    /**
     * 获取Xls格式文件数据
     * @param inputStream 文件
     * @return
     * @throws IOException
     */
    private CommonResult<List<RepairConsume>> readXls(InputStream inputStream) throws IOException {
        HSSFWorkbook sheets = new HSSFWorkbook(inputStream);
        List<RepairConsume> result = new ArrayList<>();
        List<String> ConsumeNames = new ArrayList<>();
        // Only the first sheet is read.
        HSSFSheet sheetAt = sheets.getSheetAt(0);
        // Schools, article types and stored consumables are each fetched once and then matched in
        // memory for every row.
        List<RepairSchoolVo> schools = repairAreaService.queryRepairSchools();
        List<RepairArticleType> articles = repairArticleTypeService.getRepairArticleTypes();
        List<RepairConsume> consumes = repairConsumeService.getConsumes();
        //按单元格显示格式读取文本
        DataFormatter dataFormatter = new DataFormatter();
        try {
            // Row index 0 is skipped and index 1 holds the headers, so data starts at index 2, and
            // the bound includes getLastRowNum. Any exception in the loop, such as a missing row
            // or cell, ends in the single template message in the catch.
            for (int rowNum = 1; rowNum < sheetAt.getLastRowNum() + 1; rowNum++) {
                HSSFRow row = sheetAt.getRow(rowNum);
                // Each header cell must equal its expected text exactly, and the first mismatch
                // ends the import.
                if (rowNum == 1) {
                    String name = dataFormatter.formatCellValue(row.getCell(0));
                    if (!name.equals("名称"))
                       return CommonResult.fail("导入数据第一列为名称");
                    String schoolName = dataFormatter.formatCellValue(row.getCell(1));
                    if (!schoolName.equals("校区"))
                       return CommonResult.fail("导入数据第二列为校区");
                    String ArticleName = dataFormatter.formatCellValue(row.getCell(2));
                    if (!ArticleName.equals("类别"))
                       return CommonResult.fail("导入数据第三列为类别");
                    String price = dataFormatter.formatCellValue((row.getCell(3)));
                    if (!price.equals("价格（元）"))
                       return CommonResult.fail("导入数据第四列为价格");
                }
                else {
                    RepairConsume data = new RepairConsume();
                    String name = dataFormatter.formatCellValue(row.getCell(0));
                    // Each name is appended and the list's distinct count is compared with its
                    // size, so a name repeated anywhere in the file fails on its second
                    // occurrence, whatever its school. For example, names A, B, A give 2 distinct
                    // out of 3 on the third row.
                    ConsumeNames.add(name);
                    if (ConsumeNames.stream().distinct().count() != ConsumeNames.size()) {
                        return CommonResult.fail("导入的Excel中" + name + "存在重复数据");
                    }
                    data.setName(name);
                    String schoolName = dataFormatter.formatCellValue(row.getCell(1));
                    // The school is matched by exact name, and the first match wins.
                    Optional<RepairSchoolVo> school = schools.stream().filter(e -> e.getName().equals(schoolName)).findFirst();
                    if (school == null || !school.isPresent()) {
                        return CommonResult.fail(name+"的"+schoolName +"校区数据在数据库中不存在");
                    }
                    data.setSchoolId(school.get().getId());
                    // This catches a name already stored for the same school. Clashes within the
                    // file were caught above.
                    long exist = consumes.stream().filter(e -> e.getSchoolId().equals(school.get().getId()) && e.getName().equals(name))
                            .count();
                    if (exist > 0) {
                        return CommonResult.fail(schoolName+"的"+name+"耗材数据在系统中已存在，请勿重复导入");
                    }
                    //获取耗材类型数据
                    String article = dataFormatter.formatCellValue(row.getCell(2));
                    String[] articleStrs = null;
                    // The category cell is split on 、 first, then on commas, and otherwise taken
                    // whole, so "A、B,C" splits only on 、 into "A" and "B,C".
                    if (article.contains("、")) {
                        articleStrs = article.split("、");
                    }
                    else if (article.contains(",")) {
                        articleStrs = article.split(",");
                    }
                    else {
                        articleStrs = new String[1];
                        articleStrs[0]=article;
                    }
                    List<String> articleIds = new ArrayList<>();
                    for (String as:articleStrs) {
                        // Empty pieces are skipped, so a blank category cell yields articleId "".
                        if (as.equals("")) {
                            continue;
                        }
                        // Type names are matched only among the types of the row's own school.
                        Optional<RepairArticleType> articleType = articles.stream()
                                .filter(e -> e.getName().equals(as) && data.getSchoolId().equals(e.getSchoolId())).findFirst();
                        if (articleType == null || !articleType.isPresent()) {
                            return CommonResult.fail(name+"的"+as +"数据不存在");
                        }
                        articleIds.add(articleType.get().getId().toString());
                    }
                    data.setArticleId(StringUtils.join(articleIds,','));
                    // The row is added before its price is set. The price still lands because the
                    // list holds the same object.
                    result.add(data);
                    // The cell's own string form is used, not DataFormatter. A missing cell gives
                    // "null", which BigDecimal rejects and the catch reports. stripTrailingZeros
                    // turns 3.50 into 3.5.
                    BigDecimal price = new BigDecimal(String.valueOf(row.getCell(3)));
                    data.setPrice(price.stripTrailingZeros());
                }
            }

        }
        catch(Exception e) {
            // Every failure inside the loop collapses into this one message, with no row given.
            return CommonResult.fail("请按模板格式导入数据");
        }
        return CommonResult.ok(result);
    }

    /**
     * 获取Xlsx格式文件数据
     * @param inputStream 文件
     * @return
     * @throws IOException
     */
    private CommonResult<List<RepairConsume>> readXlsx(InputStream inputStream) throws IOException {
        // Applies the same row rules as readXls. Only the price parsing differs, and the workbook
        // is closed in finally.
        XSSFWorkbook sheets = new XSSFWorkbook(inputStream);
        List<RepairConsume> result = new ArrayList<>();
        List<String> ConsumeNames = new ArrayList<>();
        XSSFSheet sheetAt = sheets.getSheetAt(0);
        List<RepairSchoolVo> schools = repairAreaService.queryRepairSchools();
        List<RepairArticleType> articles = repairArticleTypeService.getRepairArticleTypes();
        List<RepairConsume> consumes = repairConsumeService.getConsumes();
        //按单元格显示格式读取文本
        DataFormatter dataFormatter = new DataFormatter();
        try {
            for (int rowNum = 1; rowNum < sheetAt.getLastRowNum() + 1; rowNum++) {
                XSSFRow row = sheetAt.getRow(rowNum);
                if (rowNum == 1) {
                    String name = dataFormatter.formatCellValue(row.getCell(0));
                    if (!name.equals("名称"))
                        return CommonResult.fail("导入数据第一列为名称");
                    String schoolName = dataFormatter.formatCellValue(row.getCell(1));
                    if (!schoolName.equals("校区"))
                        return CommonResult.fail("导入数据第二列为校区");
                    String ArticleName = dataFormatter.formatCellValue(row.getCell(2));
                    if (!ArticleName.equals("类别"))
                        return CommonResult.fail("导入数据第三列为类别");
                    String price = dataFormatter.formatCellValue((row.getCell(3)));
                    if (!price.equals("价格（元）"))
                        return CommonResult.fail("导入数据第四列为价格");
                }
                else {
                    RepairConsume data = new RepairConsume();
                    String name = dataFormatter.formatCellValue(row.getCell(0));
                    ConsumeNames.add(name);
                    if (ConsumeNames.stream().distinct().count() != ConsumeNames.size()) {
                        return CommonResult.fail("导入的Excel中" + name + "存在重复数据");
                    }
                    data.setName(name);
                    String schoolName = dataFormatter.formatCellValue(row.getCell(1));
                    Optional<RepairSchoolVo> school = schools.stream().filter(e -> e.getName().equals(schoolName)).findFirst();
                    if (school == null || !school.isPresent()) {
                        return CommonResult.fail(name+"的"+schoolName +"校区数据在数据库中不存在");
                    }
                    data.setSchoolId(school.get().getId());
                    long exist = consumes.stream().filter(e -> e.getSchoolId().equals(school.get().getId()) && e.getName().equals(name))
                            .count();
                    if (exist > 0) {
                        return CommonResult.fail(schoolName+"的"+name+"耗材数据在系统中已存在，请勿重复导入");
                    }
                    //获取耗材类型数据
                    String article = dataFormatter.formatCellValue(row.getCell(2));
                    String[] articleStrs = null;
                    if (article.contains("、")) {
                        articleStrs = article.split("、");
                    }
                    else if (article.contains(",")) {
                        articleStrs = article.split(",");
                    }
                    else {
                        articleStrs = new String[1];
                        articleStrs[0]=article;
                    }
                    List<String> articleIds = new ArrayList<>();
                    for (String as:articleStrs) {
                        if (as.equals("")) {
                            continue;
                        }
                        Optional<RepairArticleType> articleType = articles.stream()
                                .filter(e -> e.getName().equals(as) && data.getSchoolId().equals(e.getSchoolId())).findFirst();
                        if (articleType == null || !articleType.isPresent()) {
                            return CommonResult.fail(name+"的"+as +"数据不存在");
                        }
                        articleIds.add(articleType.get().getId().toString());
                    }
                    data.setArticleId(StringUtils.join(articleIds,','));
                    result.add(data);
                    // The price is the text as displayed, so a cell shown as 3.50 gives 3.50, kept
                    // without stripping zeros as readXls does.
                    BigDecimal price = new BigDecimal(dataFormatter.formatCellValue(row.getCell(3)));
                    data.setPrice(price);
                }
            }

        }
        catch(Exception e) {
            return CommonResult.fail("请按模板格式导入数据");
        }
        finally {
            // The workbook is closed whether the loop returns early, throws or finishes.
            sheets.close();
        }
        return CommonResult.ok(result);
    }

    /**
     * 根据学校id获取耗材tree数据
     * @param schoolId 学校ID
     * @param keyWord 关键字
     * @return
     */
    @Override
    public CommonResult queryRepairConsumesBykey(int schoolId, String keyWord) {
        // The school's types are used only to fill parentName.
        List<RepairArticleType> result = repairArticleTypeService.getRepairArticlesBySchoolId(schoolId);
        List<RepairConsume> consumeLists = repairConsumeService.getConsumesByKeyword(schoolId,keyWord);
        List<RepairConsumeTreeVo> datas = new ArrayList<>();
        for(RepairConsume data: consumeLists) {
            // articleId is a comma list ("3,5", as the insert and update endpoints write it): the
            // consume is listed once under each of its fault types.
            for (String articleId : StringUtils.split(data.getArticleId(), ',')) {
                RepairConsumeTreeVo treeData = new RepairConsumeTreeVo();
                treeData.setName(data.getName());
                treeData.setId(data.getId());
                // Each token must be numeric, or Integer.valueOf throws.
                treeData.setParentId(Integer.valueOf(articleId));
                treeData.setPrice(data.getPrice());
                // Every node starts with a quantity of 1.
                treeData.setNumber(1);
                treeData.setSchoolId(data.getSchoolId());
                // The type is matched by id string. An id not among this school's types leaves
                // parentName unset.
                Optional<RepairArticleType> article = result.stream().filter(e -> e.getId().toString().equals(articleId)).findFirst();
                if (article != null && article.isPresent()) {
                    treeData.setParentName(article.get().getName());
                }
                datas.add(treeData);
            }
        }
        return CommonResult.ok(datas);
    }

    /**
     * 获取耗材树数据
     * @param schoolId 学校id
     * @return
     */
    @Override
    public CommonResult queryRepairConsumeTypeTree(int schoolId) {
        // The school's article types become the root nodes.
        List<RepairArticleType> result = repairArticleTypeService.getRepairArticlesBySchoolId(schoolId);
        List<RepairConsume> consumeLists = repairConsumeService.getConsumesByKeyword(schoolId,null);
        List<RepairConsumeypeTreeVo> datas = new ArrayList<>();
        for (RepairArticleType data:result) {
            // Roots get parentId 0 and a null price, which marks them as types rather than
            // consumables.
            RepairConsumeypeTreeVo newData = RepairConsumeypeTreeVo.builder()
                    .id(data.getId())
                    .schoolId(data.getSchoolId())
                    .parentId(0)
                    .price(null)
                    .name(data.getName())
                    .build();
            // Every root draws its children from the same preloaded list, so a consumable linked
            // to types 3 and 5 appears under both roots.
            List<RepairConsumeypeTreeVo> consumes = QueryArticleTypeTreeRecords(newData.getId(),newData.getName(),consumeLists);
            newData.setChildren(consumes);
            datas.add(newData);
        }
        return CommonResult.ok(datas);
    }

    /**
     * 查询树子节点
     * @param parentID 父级id
     * @param parentName 父级名称
     * @param lists 所有子集列表
     * @return
     */
    private List<RepairConsumeypeTreeVo> QueryArticleTypeTreeRecords(Integer parentID,String parentName,List<RepairConsume> lists) {
        // ArrayUtils.contains compares whole tokens, so parent 3 matches "3,5" but not "13".
        List<RepairConsumeypeTreeVo> newTrees = new ArrayList<>();
        // articleId is a comma list: "3,5" matches 3 and 5. A consume with a null articleId
        // throws here.
        List<RepairConsume> datas = lists.stream().filter(e -> ArrayUtils.contains(StringUtils.split(e.getArticleId(), ','), parentID.toString()))
                .collect(Collectors.toList());
        for (RepairConsume data : datas) {
            // Items carry the parent's id and name and a quantity of 1, the same shape that
            // queryRepairConsumesBykey returns.
            RepairConsumeypeTreeVo item = RepairConsumeypeTreeVo.builder()
                    .id(data.getId())
                    .schoolId(data.getSchoolId())
                    .parentId(parentID)
                    .parentName(parentName)
                    .price(data.getPrice())
                    .name(data.getName())
                    .number(1)
                    .build();
            // Consumes are leaves and keep children unset: articleId holds fault-type ids, never
            // consume ids, so looking up children by a consume's id would only hit an unrelated
            // consume (and recurse without end on a consume whose own id equals its articleId).
            newTrees.add(item);
        }
        // The list is empty when no consumable references parentID.
        return newTrees;
    }
}
