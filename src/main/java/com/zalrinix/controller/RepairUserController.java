/*
 * Manages repair staff accounts and the links between each staff member, a repair article and a
 * set of buildings, all through the injected services, with no state held between calls. Create
 * and update validate the request first, then save link rows by diffing them against the stored
 * ones, then write the user row. Any failed write inside their try blocks throws, and the catch
 * rethrows a generic Exception; because rollbackFor is Exception, the whole transaction is rolled
 * back. The read endpoints fill in paging defaults, derive query parameters from a repair or
 * collaboration record, and assemble grouped or per-user result lists.
 */
package com.zalrinix.controller;

import com.alibaba.fastjson.JSON;
import com.zalrinix.annotation.PassToken;
import com.zalrinix.api.RepairUserControllerAPI;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.model.enumModel.eUserZZ;
import com.zalrinix.model.pojo.RepairArticleBuild;
import com.zalrinix.model.pojo.RepairCollaborateRecord;
import com.zalrinix.model.pojo.RepairRecord;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.ArticleBuildRequest;
import com.zalrinix.model.request.insertRepairUserRequest;
import com.zalrinix.model.request.updateAddressBookRequest;
import com.zalrinix.model.request.updateUserDataRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.AddressBookListVo;
import com.zalrinix.model.vo.AddressBookVo;
import com.zalrinix.model.vo.ArticleBuildVo;
import com.zalrinix.model.vo.AutoDispatchUserVo;
import com.zalrinix.model.vo.AutoOfflineUserVo;
import com.zalrinix.model.vo.DisReceCountVo;
import com.zalrinix.model.vo.PositiveReviewVo;
import com.zalrinix.model.vo.RepairUserVo;
import com.zalrinix.model.vo.RepairWorkTypeVo;
import com.zalrinix.services.RepairArticleBuildService;
import com.zalrinix.services.RepairCollaborateRecordService;
import com.zalrinix.services.RepairDispatchRecordService;
import com.zalrinix.services.RepairRecordService;
import com.zalrinix.services.RepairUserService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class RepairUserController implements RepairUserControllerAPI {

    @Autowired
    private RepairUserService repairUserService;

    @Autowired
    private RepairRecordService repairRecordService;

    @Autowired
    private RepairArticleBuildService repairArticleBuildService;

    @Autowired
    private RepairDispatchRecordService repairDispatchRecordService;

    @Autowired
    private RepairCollaborateRecordService repairCollaborateRecordService;

    /**
     * Offline staff need only identity, name, team and school, while every other identity also
     * needs a card number, a phone and at least one article-building link. A card number that
     * already belongs to an account with the plain User identity is reused: that row is updated
     * into a staff account instead of a new row being inserted.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult InsertRepairUser(insertRepairUserRequest irur) throws Exception {
        System.out.println("添加员工接口参数：" + JSON.toJSON(irur));
        if (irur == null) {
            return CommonResult.fail("参数不能为空！");
        }
        if (irur.getUserZzid() == null) {
            return CommonResult.fail("身份不能为空！");
        }
        // The null check above must come first, because this comparison unboxes the Integer
        // identity and would throw on null.
        if (irur.getUserZzid() == eUserZZ.User.getValue()) {
            return CommonResult.fail("无法添加用户身份！");
        }
        if (irur.getUserName() == null) {
            return CommonResult.fail("姓名不能为空！");
        }
        if (irur.getTeamId() == null) {
            return CommonResult.fail("维修班不能为空！");
        }
        if (irur.getSchoolId() == null) {
            return CommonResult.fail("校区不能为空！");
        }
        if (irur.getUserZzid() != eUserZZ.Offline.getValue()) {
            if (irur.getCardNumber() == null) {
                return CommonResult.fail("微校卡号不能为空！");
            }
            if (irur.getUserPhone() == null) {
                return CommonResult.fail("手机号码不能为空！");
            }
            if (irur.getArticleBuilds() == null || irur.getArticleBuilds().size() <= 0) {
                return CommonResult.fail("报修关联楼栋不能为空！");
            }
        }
        // If the card is found with any identity other than User, the request is rejected as a
        // duplicate. If it is found with the User identity, its id is copied into ru so the update
        // branch below promotes that same row.
        RepairUser data = repairUserService.getRepairByCardNumber(irur.getCardNumber());
        RepairUser ru = new RepairUser();
        if (data != null && !data.getUserZzid().equals(eUserZZ.User.getValue())) {
            return CommonResult.fail("该卡号已存在！");
        }
        if (data != null) {
            ru.setId(data.getId());
        }
        try {
            List<RepairArticleBuild> ArticleBuilds = new ArrayList<>();
            // For the promotion path only, links from the request keep their ids.
            // saveorUpdateArticleBuildBatch therefore updates those rows and adds the ones that
            // carry no id. The fail returns inside this loop come before any write, so nothing has
            // to be rolled back.
            if (irur.getUserZzid() != eUserZZ.Offline.getValue() && data != null) {
                List<RepairArticleBuild> oldArticleBuilds = repairArticleBuildService.getRepairArticleBuilds(data.getId());
                for (ArticleBuildRequest articleBuild : irur.getArticleBuilds()) {
                    if (articleBuild.getArticleId() == null) {
                        return CommonResult.fail("报修物品ID不能为空");
                    }
                    if (articleBuild.getBuildIds() == null || articleBuild.getBuildIds().size() <= 0) {
                        return CommonResult.fail("关联楼栋不能为空");
                    }
                    RepairArticleBuild articleData = new RepairArticleBuild();
                    articleData.setUserId(data.getId());
                    articleData.setArticleId(articleBuild.getArticleId());
                    // Building ids are stored as one comma-joined string, for example [3, 7]
                    // becomes "3,7". queryPageRepairUser splits this string back on ",".
                    articleData.setBuildId(StringUtils.join(articleBuild.getBuildIds(), ','));
                    if (articleBuild.getId() != null && articleBuild.getId() > 0) {
                        articleData.setId(articleBuild.getId());
                    }
                    ArticleBuilds.add(articleData);
                }
                if (ArticleBuilds.size() > 0) {
                    boolean result = repairArticleBuildService.saveorUpdateArticleBuildBatch(ArticleBuilds);
                    if (!result) {
                        throw new Exception("添加失败！");
                    }
                }
                List<Integer> newDatas = ArticleBuilds.stream().map(RepairArticleBuild::getId).collect(Collectors.toList());
                List<Integer> oldDatas = oldArticleBuilds.stream().map(RepairArticleBuild::getId).collect(Collectors.toList());
                // Stored link ids that no longer appear in the request are deleted. For example,
                // old ids [4, 5, 6] with a request still holding 4 and 6 gives ids = [5].
                List<Integer> ids = oldDatas.stream().filter(item -> !newDatas.contains(item)).collect(Collectors.toList());
                if (ids.size() > 0) {
                    int deleted = repairArticleBuildService.deletedArticleBuildByIds(ids);
                    // A zero delete count is treated as failure so the transaction rolls back
                    // together with the batch save above.
                    if (deleted <= 0) {
                        throw new Exception("添加失败！");
                    }
                }
            }
            ru.setUserName(irur.getUserName());
            ru.setUserZzid(irur.getUserZzid());
            ru.setTeamId(irur.getTeamId());
            ru.setSchoolId(irur.getSchoolId());
            ru.setWorkType(irur.getWorkType());
            // Every account created or promoted here is saved with state 1.
            ru.setState(1);
            // Offline staff never get a card number, phone or assessment times written.
            if (irur.getUserZzid() != eUserZZ.Offline.getValue()) {
                ru.setCardNumber(irur.getCardNumber());
                ru.setUserPhone(irur.getUserPhone());
                ru.setAcceptanceAssessTime(irur.getAcceptanceAssessTime());
                ru.setMaintenanceAssessTime(irur.getMaintenanceAssessTime());
            }
            int result = 0;
            if (data != null) {
                result = repairUserService.updateRepairUser(ru);
            } else {
                result = repairUserService.insertRepairUser(ru);
                if (result > 0 && irur.getUserZzid() != eUserZZ.Offline.getValue()) {
                    for (ArticleBuildRequest articleBuild : irur.getArticleBuilds()) {
                        RepairArticleBuild articleData = new RepairArticleBuild();
                        // The value returned by insertRepairUser is used as the new user's id for
                        // the link rows. The same value is the success check at the end of the
                        // try.
                        articleData.setUserId(result);
                        articleData.setArticleId(articleBuild.getArticleId());
                        articleData.setBuildId(StringUtils.join(articleBuild.getBuildIds(), ','));
                        ArticleBuilds.add(articleData);
                    }
                    if (ArticleBuilds.size() > 0) {
                        boolean insertBatch = repairArticleBuildService.saveArticleBuildBatch(ArticleBuilds);
                        if (!insertBatch) {
                            throw new Exception("添加失败！");
                        }
                    }
                }
            }
            if (result <= 0) {
                throw new Exception("添加失败！");
            }
        } catch (Exception e) {
            throw new Exception("添加失败！");
        }
        return CommonResult.ok("添加成功");
    }

    /**
     * Builds a partial RepairUser from the request; card number and state are not set here. Links
     * are replaced only when the request carries a non-empty list. A null or empty list leaves the
     * stored links as they are.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult updateRepairUserById(updateUserDataRequest ra, BindingResult bindingResult) throws Exception {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        RepairUser data = new RepairUser();
        data.setId(ra.getId());
        data.setSchoolId(ra.getSchoolId());
        data.setUserName(ra.getUserName());
        data.setUserPhone(ra.getUserPhone());
        data.setUserZzid(ra.getUserZzid());
        data.setWorkType(ra.getWorkType());
        data.setTeamId(ra.getTeamId());
        data.setIsChange(ra.getIsChange());
        data.setAcceptanceAssessTime(ra.getAcceptanceAssessTime());
        data.setMaintenanceAssessTime(ra.getMaintenanceAssessTime());
        try {
            if (ra.getArticleBuilds() != null && ra.getArticleBuilds().size() > 0) {
                List<RepairArticleBuild> ArticleBuilds = new ArrayList<>();
                // Same diff as in InsertRepairUser: kept ids are updated, rows without ids are
                // added, and stored ids missing from the request are deleted.
                List<RepairArticleBuild> oldArticleBuilds = repairArticleBuildService.getRepairArticleBuilds(data.getId());
                for (ArticleBuildRequest articleBuild : ra.getArticleBuilds()) {
                    if (articleBuild.getArticleId() == null) {
                        return CommonResult.fail("报修物品ID不能为空");
                    }
                    if (articleBuild.getBuildIds() == null || articleBuild.getBuildIds().size() <= 0) {
                        return CommonResult.fail("关联楼栋不能为空");
                    }
                    RepairArticleBuild articleData = new RepairArticleBuild();
                    articleData.setUserId(ra.getId());
                    articleData.setArticleId(articleBuild.getArticleId());
                    articleData.setBuildId(StringUtils.join(articleBuild.getBuildIds(), ','));
                    if (articleBuild.getId() != null && articleBuild.getId() > 0) {
                        articleData.setId(articleBuild.getId());
                    }
                    ArticleBuilds.add(articleData);
                }
                if (ArticleBuilds.size() > 0) {
                    boolean result = repairArticleBuildService.saveorUpdateArticleBuildBatch(ArticleBuilds);
                    if (!result) {
                        throw new Exception("添加失败！");
                    }
                }
                List<Integer> newDatas = ArticleBuilds.stream().map(RepairArticleBuild::getId).collect(Collectors.toList());
                List<Integer> oldDatas = oldArticleBuilds.stream().map(RepairArticleBuild::getId).collect(Collectors.toList());
                List<Integer> ids = oldDatas.stream().filter(item -> !newDatas.contains(item)).collect(Collectors.toList());
                if (ids.size() > 0) {
                    int deleted = repairArticleBuildService.deletedArticleBuildByIds(ids);
                    if (deleted <= 0) {
                        throw new Exception("修改失败！");
                    }
                }
            }
            // The user row is written after the links, so a failure here also rolls back the link
            // changes.
            int result = repairUserService.updateRepairUser(data);
            if (result <= 0) {
                throw new Exception("修改失败！");
            }
        } catch (Exception e) {
            throw new Exception("修改失败！");
        }
        return CommonResult.ok("修改成功");
    }

    /**
     * Loads one page of users, fetches the link rows for all users on the page in a single query,
     * then attaches each user's rows to that user.
     */
    @Override
    public CommonResult queryPageRepairUser(int currentPage, int pageCount, String keyWord, Integer teamId, Integer schoolId) {
        PageUtils<RepairUserVo> result = repairUserService.queryPageRepairUser(currentPage, pageCount, keyWord, teamId, schoolId);
        // Starts empty, so when the page has no users the per-user matching below is skipped.
        List<ArticleBuildVo> articleBuilds = new ArrayList<>();
        if (result.getList() != null && result.getList().size() > 0) {
            List<Integer> userIds = result.getList().stream().map(RepairUserVo::getId).collect(Collectors.toList());
            articleBuilds = repairUserService.queryArticleBuilds(userIds);
        }
        for (RepairUserVo r : result.getList()) {
            // Null lists are replaced with empty ones so the add calls below cannot fail.
            r.setArticleNames(r.getArticleNames() == null ? new ArrayList<>() : r.getArticleNames());
            r.setBuildNames(r.getBuildNames() == null ? new ArrayList<>() : r.getBuildNames());
            r.setArticleBuilds(r.getArticleBuilds() == null ? new ArrayList<>() : r.getArticleBuilds());
            r.setUserZzname(eUserZZ.stringOf(r.getUserZzid()));
            if (articleBuilds.size() > 0) {
                // Compares intValue rather than the Integer objects, since == on two Integer
                // objects compares references.
                List<ArticleBuildVo> ownerArticleBuild = articleBuilds.stream().filter(e -> e.getUserId().intValue() == r.getId().intValue()).collect(Collectors.toList());
                for (ArticleBuildVo owner : ownerArticleBuild) {
                    r.getArticleNames().add(owner.getArticleName());
                    // Each building entry is shown as the article name, a full-width colon, then
                    // the building name.
                    r.getBuildNames().add(owner.getArticleName() + "：" + owner.getBuildName());
                    ArticleBuildRequest data = new ArticleBuildRequest();
                    data.setId(owner.getId());
                    data.setArticleId(owner.getArticleId());
                    // Splits the stored "3,7" back into ["3", "7"] as strings. Arrays.asList gives
                    // a fixed-size list.
                    data.setBuildIds(Arrays.asList(owner.getBuildId().split(",")));
                    r.getArticleBuilds().add(data);
                }
            }
        }
        return CommonResult.ok(result);
    }

    @PassToken
    @Override
    public CommonResult insertArticleBuild() {
        List<RepairArticleBuild> result = repairArticleBuildService.queryRepairArticleBuilds();
        List<RepairUser> users = repairUserService.queryRepairUserByArticle();
        List<RepairArticleBuild> insertData = new ArrayList<>();
        for (RepairUser user : users) {
            List<String> articleIds = Arrays.asList(user.getArticleId().split(","));
            for (String articleId : articleIds) {
                if (result != null) {
                    // Matches on the article id as a string and on the user id, so a user-article
                    // pair already linked is skipped and not duplicated.
                    long count = result.stream().filter(e -> e.getArticleId().toString().equals(articleId) && e.getUserId().equals(user.getId())).count();
                    if (count <= 0) {
                        RepairArticleBuild insertD = new RepairArticleBuild();
                        // Integer.valueOf throws NumberFormatException if a split piece is not
                        // numeric.
                        insertD.setArticleId(Integer.valueOf(articleId));
                        insertD.setBuildId(user.getBuildId());
                        insertD.setUserId(user.getId());
                        insertData.add(insertD);
                    }
                }
            }
        }
        boolean insertResult = repairArticleBuildService.saveArticleBuildBatch(insertData);
        return insertResult ? CommonResult.ok("操作成功") : CommonResult.fail("操作失败");
    }

    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult deleteRepairUserById(int id) throws Exception {
        RepairUser data = repairUserService.getRepairById(id);
        if (data == null) {
            return CommonResult.fail("当前数据不存在，删除失败！");
        }
        DisReceCountVo disCount = repairDispatchRecordService.queryDisReceCount(id);
        if (disCount != null && (disCount.getDisCount() > 0 || disCount.getRecCount() > 0)) {
            return CommonResult.fail("存在待处理工单，无法删除");
        }
        try {
            if (data.getUserZzid() != eUserZZ.Offline.getValue()) {
                int deleteData = repairArticleBuildService.deleteRepairArticleBuildByWrapper(id);
                if (deleteData <= 0) {
                    throw new Exception("删除失败！");
                }
            }
            int result = repairUserService.deleteRepairUserById(id);
            if (result <= 0) {
                throw new Exception("删除失败！");
            }
        } catch (Exception e) {
            throw new Exception("删除失败！");
        }
        return CommonResult.ok("删除成功");
    }

    @Override
    public CommonResult queryRepairUserByCardNumber(String cardNumber) {
        RepairUser result = repairUserService.getRepairByCardNumber(cardNumber);
        return result == null ? CommonResult.fail("数据不存在") : CommonResult.ok(result);
    }

    @Override
    public CommonResult queryPageRepairUsers(int currentPage, int pageCount, Integer recordId, String keyWord) {
        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if (rr == null) {
            return CommonResult.fail("维修单无效，获取维修师傅数据失败");
        }
        String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PageUtils<AutoDispatchUserVo> users = repairUserService.autoDispatchUser(currentPage, pageCount, rr.getSchoolId(), dateNow, rr.getArticleId(), rr.getBuildId(), keyWord);
        return CommonResult.ok(users);
    }

    @Override
    public CommonResult queryPageOfflineUsers(Integer currentPage, Integer pageCount, Integer recordId, String keyWord) {
        // Non-positive or null values fall back to page 1 and size 100, for example currentPage 0
        // becomes 1.
        currentPage = currentPage != null && currentPage > 0 ? currentPage : 1;
        pageCount = pageCount != null && pageCount > 0 ? pageCount : 100;
        RepairRecord rr = repairRecordService.getRepairById(recordId);
        if (rr == null) {
            return CommonResult.fail("维修单无效，获取维修师傅数据失败");
        }
        PageUtils<AutoOfflineUserVo> users = repairUserService.autoOfflineRepairUser(currentPage, pageCount, rr.getSchoolId(), keyWord);
        return CommonResult.ok(users);
    }

    @Override
    public CommonResult getAddressBook(Integer schoolId, Integer userId, String keyWord) {
        List<AddressBookVo> abs = repairUserService.queryAddressBook(userId, schoolId, keyWord);
        List<AddressBookListVo> result = new ArrayList<>();
        for (int i = 0; i <= 1; i++) {
            AddressBookListVo data = new AddressBookListVo();
            data.setId(i);
            data.setName(i == 0 ? "校方人员" : "第三方人员");
            List<AddressBookVo> abDatas = abs.stream().filter(e -> e.getTeamId() == data.getId()).collect(Collectors.toList());
            data.setList(abDatas);
            result.add(data);
        }
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult updateAddressBook(updateAddressBookRequest uabp, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        RepairUser data = repairUserService.getRepairById(uabp.getId());
        if (data == null) {
            return CommonResult.fail("当前数据不存在，编辑失败！");
        }
        data.setUserPhone(uabp.getPhone());
        data.setState(uabp.getState());
        data.setWorkType(uabp.getWorkType());
        data.setAcceptanceAssessTime(uabp.getAcceptanceTime());
        data.setMaintenanceAssessTime(uabp.getMaintenanceTime());
        int result = repairUserService.updateRepairUser(data);
        return result <= 0 ? CommonResult.fail("更新失败") : CommonResult.ok("更新成功");
    }

    @Override
    public CommonResult queryPageCollaborator(Integer currentPage, Integer pageCount, Integer schoolId, Integer userId, String keyWord, Integer recordId) {
        String dateNow = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        currentPage = currentPage != null ? currentPage : 1;
        pageCount = pageCount != null ? pageCount : 100;
        if (recordId != null) {
            RepairCollaborateRecord cdata = repairCollaborateRecordService.getRepairByRecordId(recordId);
            if (cdata == null) {
                return CommonResult.fail("协作申请无效，获取维修师傅数据失败");
            }
            userId = cdata.getUserId();
        }
        PageUtils<RepairWorkTypeVo> result = repairUserService.queryCollaboratorUser(currentPage, pageCount, schoolId, userId, dateNow, keyWord);
        return CommonResult.ok(result);
    }

    @Override
    public CommonResult queryPositiveReviewPage(int currentPage, int pageCount, Integer schoolId) {
        PageUtils<PositiveReviewVo> result = repairUserService.queryPositiveReviewPage(currentPage, pageCount, schoolId);
        return CommonResult.ok(result);
    }
}
