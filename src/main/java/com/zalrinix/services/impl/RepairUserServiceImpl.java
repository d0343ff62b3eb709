/*
 * Service layer for repair user records that turns caller arguments into MyBatis-Plus queries
 * against RepairUserMapper. Simple lookups and writes either call the inherited CRUD methods or
 * build a QueryWrapper. Paged listings build a Page from the page number and size, let the mapper
 * fill it, and wrap the resulting IPage in PageUtils. Several queries keep only rows whose
 * user_zzid is 1 or 2, and the VO queries hand their arguments straight to custom mapper methods.
 * The injected mapper is the only state and every method shares it, so the calls need no
 * particular order.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.mapper.RepairUserMapper;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.AddressBookVo;
import com.zalrinix.model.vo.ArticleBuildVo;
import com.zalrinix.model.vo.AutoDispatchUserVo;
import com.zalrinix.model.vo.AutoOfflineUserVo;
import com.zalrinix.model.vo.CollaboratorVo;
import com.zalrinix.model.vo.PositiveReviewVo;
import com.zalrinix.model.vo.RepairLogisticsVo;
import com.zalrinix.model.vo.RepairUserVo;
import com.zalrinix.model.vo.RepairWorkTypeVo;
import com.zalrinix.model.vo.UserDataVo;
import com.zalrinix.services.RepairUserService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户表 服务实现类
 * </p>
 *
 */
@Service
public class RepairUserServiceImpl extends ServiceImpl<RepairUserMapper, RepairUser> implements RepairUserService {

    @Autowired
    private RepairUserMapper repairUserMapper;

    @Override
    public int insertRepairUser(RepairUser ru) {
        repairUserMapper.insert(ru);
        // Returns the id found on ru after the insert, not the affected-row count that the other
        // write methods return; with a database-generated key, this is the key MyBatis-Plus sets
        // on the entity.
        return ru.getId();
    }

    @Override
    public int updateRepairUser(RepairUser ru) {
        // updateById matches on the entity's primary key and, under default MyBatis-Plus settings,
        // leaves null fields unchanged; the result is the number of rows updated, 0 when no row
        // has that id.
        return repairUserMapper.updateById(ru);
    }

    @Override
    public PageUtils<RepairUser> queryPageRepairUser(
            int currentPage,
            int pageCount) {
        // MyBatis-Plus page numbers start at 1: currentPage 2 with pageCount 10 reads rows 11 to
        // 20.
        Page<RepairUser> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();
        // The nested and() puts the OR in parentheses, giving (user_zzid = 1 OR user_zzid = 2), so
        // no other condition can attach to only one side of it.
        queryWrapper.and(e -> e.eq("user_zzid", 1).or().eq("user_zzid", 2));

        IPage<RepairUser> result = repairUserMapper.selectPage(page, queryWrapper);

        return new PageUtils<>(result);
    }

    @Override
    public PageUtils<RepairUser> queryPageUserBySchoolId(
            int currentPage,
            int pageCount,
            int schoolId) {
        Page<RepairUser> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("school_id", schoolId);
        // Builds school_id = ? AND (user_zzid = 1 OR user_zzid = 2); without the nested and(), the
        // OR would bind loosely and let user_zzid 2 rows from every school through.
        queryWrapper.and(e -> e.eq("user_zzid", 1).or().eq("user_zzid", 2));

        IPage<RepairUser> result = repairUserMapper.selectPage(page, queryWrapper);

        return new PageUtils<>(result);
    }

    @Override
    public List<RepairUser> queryRepairUsers() {
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.and(e -> e.eq("user_zzid", 1).or().eq("user_zzid", 2));
        return repairUserMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairUser> queryRepairUserByArticle() {
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();
        // Returns every user with a non-null article_id, across all schools and all user_zzid
        // values.
        queryWrapper.isNotNull("article_id");
        return repairUserMapper.selectList(queryWrapper);
    }

    @Override
    public PageUtils<RepairUserVo> queryPageRepairUser(
            int currentPage,
            int pageCount,
            String keyWord,
            Integer teamId,
            Integer schoolId) {
        // Uses the same 1-based paging as above, but sets it through setters instead of the
        // constructor.
        Page<RepairUserVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        // Null ids stay null; String.valueOf on a null Integer would otherwise pass the text
        // "null" to the mapper.
        IPage<RepairUserVo> datas = repairUserMapper.queryUserPageList(page, schoolId == null ? null : String.valueOf(schoolId),
                teamId == null ? null : String.valueOf(teamId), keyWord);

        return new PageUtils<>(datas);
    }

    @Override
    public int deleteRepairUserById(int id) {
        return repairUserMapper.deleteById(id);
    }

    @Override
    public RepairUser getRepairById(int id) {
        return repairUserMapper.selectById(id);
    }

    @Override
    public RepairUser getRepairByCardNumber(String CardNumber) {
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("card_number", CardNumber);
        // selectOne expects at most one row per card number: no match gives null, and more than
        // one match makes the call fail.
        return repairUserMapper.selectOne(queryWrapper);
    }

    @Override
    public List<RepairUser> getRepairs(List<Integer> ids) {
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();

        // Rows come back in database order, not in the order of ids, and ids that have no row are
        // simply left out.
        queryWrapper.in("id", ids);
        return repairUserMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairUser> getRepairByUserZZ(List<Integer> userZZId, Integer schoolId) {
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();

        queryWrapper.in("user_zzid", userZZId);
        // With no school id, only the user_zzid filter applies, so matches from every school are
        // returned.
        if (schoolId != null) {
            queryWrapper.eq("school_id", schoolId);
        }
        return repairUserMapper.selectList(queryWrapper);
    }

    @Override
    public List<RepairLogisticsVo> queryLogisticsList(Integer recordId) {
        return repairUserMapper.queryLogisticsList(recordId);
    }

    @Override
    public UserDataVo queryUserData(Integer userId, String dateNow) {
        return repairUserMapper.queryUserData(userId, dateNow);
    }

    @Override
    public PageUtils<CollaboratorVo> queryCollaborator(int currentPage, int pageCount, Integer userId, Integer schoolId, String keyWord) {

        Page<CollaboratorVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<CollaboratorVo> result = repairUserMapper.queryCollaborator(page, userId, schoolId, keyWord);

        return new PageUtils<>(result);
    }

    @Override
    public List<AddressBookVo> queryAddressBook(Integer userId, Integer schoolId, String keyWord) {
        return repairUserMapper.queryAddressBook(schoolId, keyWord);
    }

    @Override
    public PageUtils<AddressBookVo> queryUserPageBySchoolId(int currentPage, int pageCount, Integer schoolId, Integer userId) {
        Page<AddressBookVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<AddressBookVo> result = repairUserMapper.queryUserPageBySchoolId(page, schoolId, userId);

        return new PageUtils<>(result);
    }

    @Override
    public List<AutoDispatchUserVo> autoDispatchUser(Integer schoolId, String dateNow, Integer articleId, Integer buildId) {
        // Calls the non-paged mapper variant and passes null for the keyword, which the paged
        // overload below takes from its caller.
        return repairUserMapper.autoDispatchUser(schoolId, dateNow, articleId, buildId, null);
    }

    @Override
    public PageUtils<AutoDispatchUserVo> autoDispatchUser(int currentPage, int pageCount, Integer schoolId, String dateNow, Integer articleId, Integer buildId, String keyWord) {
        Page<AutoDispatchUserVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<AutoDispatchUserVo> result = repairUserMapper.autoDispatchUser(page,schoolId, dateNow, articleId, buildId, keyWord);
        return new PageUtils<>(result);
    }

    @Override
    public PageUtils<AutoOfflineUserVo> autoOfflineRepairUser(int currentPage, int pageCount, Integer schoolId, String keyWord) {
        Page<AutoOfflineUserVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<AutoOfflineUserVo> result = repairUserMapper.autoOfflineRepairUser(page, schoolId, keyWord);
        return new PageUtils<>(result);
    }

    @Override
    public PageUtils<RepairWorkTypeVo> queryCollaboratorUser(int currentPage, int pageCount, Integer schoolId, Integer userId, String dateNow, String keyWord) {
        Page<RepairWorkTypeVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<RepairWorkTypeVo> result = repairUserMapper.queryCollaboratorUser(page, schoolId, userId, dateNow, keyWord);
        return new PageUtils<>(result);
    }

    @Override
    public PageUtils<PositiveReviewVo> queryPositiveReviewPage(int currentPage, int pageCount, Integer schoolId) {
        Page<PositiveReviewVo> page = new Page<>();
        page.setCurrent(currentPage);
        page.setSize(pageCount);
        IPage<PositiveReviewVo> result = repairUserMapper.queryPositiveReviewPage(page, schoolId);
        return new PageUtils<>(result);
    }

    @Override
    public List<AutoDispatchUserVo> dropDown(Integer buildId, Integer articleId, Integer schoolId, Integer userId) {
        // The mapper takes its arguments as school, article, build, user, while this method takes
        // build, article, school, user; keep this positional mapping in step when either signature
        // changes.
        return repairUserMapper.dropDown(schoolId,articleId,buildId,userId);
    }


    @Override
    public RepairUser queryUserByOpenid(String openId) {
        QueryWrapper<RepairUser> queryWrapper = new QueryWrapper<>();

        queryWrapper.eq("openid", openId);
        // Looks up by openid with selectOne, so a given openid may belong to at most one user; no
        // match gives null.
        return repairUserMapper.selectOne(queryWrapper);
    }

    @Override
    public List<ArticleBuildVo> queryArticleBuilds(List<Integer> userIds) {

        return repairUserMapper.queryArticleBuilds(userIds);
    }

    @Override
    public PageUtils<RepairUser> queryUserPage(int currentPage, int pageCount, Integer schoolId, String keyWord) {
        // These are the allowed user_zzid values; in() with this list filters the same way as the
        // grouped OR used by the methods above.
        List<Integer> userZZs = new ArrayList<>();
        userZZs.add(1);
        userZZs.add(2);

        Page<RepairUser> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairUser> userWrapper = new QueryWrapper<>();
        userWrapper.in("user_zzid", userZZs);
        // A null schoolId falls back to school 1, so this page is always limited to a single
        // school.
        userWrapper.eq("school_id", schoolId == null ? 1 : schoolId);

        // The filter is added only when keyWord is non-null; an empty keyWord still adds it, and
        // because like wraps the value as %value%, it then matches every non-null user_name.
        userWrapper.like(keyWord != null, "user_name", keyWord);

        IPage<RepairUser> users = repairUserMapper.selectPage(page, userWrapper);

        return new PageUtils<>(users);
    }



}
