/*
 * Manages repair administrator accounts through the MyBatis-Plus mapper: creating, updating,
 * deleting, single-row lookups by id, account or card number, and filtered listing with or without
 * paging. The insert and the request-based update hash passwords with PasswordUtils before
 * writing, while the entity-based update writes the entity as it arrives. The list and page
 * queries build the same conditional wrapper and differ only in whether selectPage limits the
 * rows.
 */
package com.zalrinix.services.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zalrinix.common.utils.PasswordUtils;
import com.zalrinix.mapper.RepairAdminMapper;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eStatu;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.request.updateRepairAdminRequest;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.services.RepairAdminService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 系统管理员表 服务实现类
 * </p>
 *
 */
@Service
public class RepairAdminServiceImpl extends ServiceImpl<RepairAdminMapper, RepairAdmin> implements RepairAdminService {

    /**
     * Injected mapper used by every method here; the batch helpers inherited from ServiceImpl are
     * not called in this class.
     */
    @Autowired
    private RepairAdminMapper repairAdminMapper;

    /**
     * New admins are always created with isSuper 0 and statu 0, whatever the caller set. The
     * password is hashed (salted, one-way) before the insert, so the caller's entity is left
     * holding the hash afterwards.
     */
    @Override
    public int insertRepairAdmin(RepairAdmin ra) {
        ra.setIsSuper(eIsSuper.NotSuper.getValue());
        ra.setStatu(eStatu.Unfrozen.getValue());
        //密码加盐散列
        ra.setPassword(PasswordUtils.hash(ra.getPassword()));

        // The result is the insert's affected-row count.
        return repairAdminMapper.insert(ra);
    }

    @Override
    public int deleteRepairAdminById(String id) {
        return repairAdminMapper.deleteById(id);
    }

    /**
     * selectOne returns null when no account matches and, in MyBatis-Plus, throws when more than
     * one row matches, so account is expected to be unique in the table.
     */
    @Override
    public RepairAdmin getRepairByAccount(String Account) {
        QueryWrapper<RepairAdmin> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("account",Account);

        return repairAdminMapper.selectOne(queryWrapper);
    }

    /**
     * The same single-row lookup on the card_number column, with the same null and
     * more-than-one-row behaviour.
     */
    @Override
    public RepairAdmin getRepairByCardnumber(String Cardnumber) {
        QueryWrapper<RepairAdmin> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("card_number",Cardnumber);

        return repairAdminMapper.selectOne(queryWrapper);
    }

    @Override
    public RepairAdmin getRepairById(String id) {
        return repairAdminMapper.selectById(id);
    }

    /**
     * Only id, password, username and phone are copied. A null password is skipped rather than
     * hashed, but username and phone are copied even when null.
     */
    @Override
    public int updateRepairAdmin(updateRepairAdminRequest urar) {
        RepairAdmin ra = new RepairAdmin();
        ra.setId(urar.getId());
        if (urar.getPassword() != null) {
            ra.setPassword(PasswordUtils.hash(urar.getPassword()));
        }
        ra.setUsername(urar.getUsername());
        ra.setPhone(urar.getPhone());

        return repairAdminMapper.updateById(ra);
    }

    /**
     * Passes the entity straight to updateById, so unlike the request-based overload any password
     * it carries is written as given, not hashed.
     */
    @Override
    public int updateRepairAdmin(RepairAdmin ra) {
        return repairAdminMapper.updateById(ra);
    }

    /**
     * Each filter is added only when its condition holds: account as a substring match, since like
     * wraps it in % on both sides, and update_time between the bounds only when both are
     * non-blank, so a single bound is ignored. is_mobile = 0 is always added, so rows with another
     * is_mobile value never appear. The conditions are joined with AND.
     */
    @Override
    public List<RepairAdmin> queryRepairAdminList(String account, String startTime, String endTime) {
        QueryWrapper<RepairAdmin> queryWrapper = new QueryWrapper<>();
        queryWrapper.like(StringUtils.hasText(account), "account", account);
        queryWrapper.between((StringUtils.hasText(startTime) && StringUtils.hasText(endTime)),"update_time", startTime, endTime);
        queryWrapper.eq("is_mobile", 0);
        return repairAdminMapper.selectList(queryWrapper);
    }

    /**
     * Uses the same filters as queryRepairAdminList, but selectPage returns only page currentPage
     * of pageCount rows; pages start at 1, so currentPage 2 with pageCount 10 covers rows 11 to
     * 20. PageUtils wraps the resulting page.
     */
    @Override
    public PageUtils<RepairAdmin> queryPageList(int currentPage, int pageCount, String account, String startTime, String endTime) {
        Page<RepairAdmin> page = new Page<>(currentPage, pageCount);
        QueryWrapper<RepairAdmin> queryWrapper = new QueryWrapper<>();
        queryWrapper.like(StringUtils.hasText(account), "account", account);
        queryWrapper.between((StringUtils.hasText(startTime) && StringUtils.hasText(endTime)),"update_time", startTime, endTime);
        queryWrapper.eq("is_mobile", 0);
        IPage<RepairAdmin> result = repairAdminMapper.selectPage(page, queryWrapper);

        return new PageUtils<>(result);
    }


}
