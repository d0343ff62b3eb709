package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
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

import java.util.List;

/**
 * (RepairUser)表服务接口
 *
 */
public interface RepairUserService extends IService<RepairUser> {

    /**
     * 新增user
     *
     * @param repairuser user实体类
     * @return 是否新增成功
     */
    int insertRepairUser(RepairUser repairuser);

    /**
     * 更新user
     *
     * @param repairuser user实体类
     * @return 是否更新成功
     */
    int updateRepairUser(RepairUser repairuser);

    /**
     * 分页查询用户注册信息表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param keyWord     关键字
     * @return 返回分页数据
     */
    PageUtils<RepairUserVo> queryPageRepairUser(int currentPage, int pageSize, String keyWord, Integer teamId, Integer schoolId);

    /**
     * 分页查询用户注册信息表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @return 返回分页数据
     */
    PageUtils<RepairUser> queryPageRepairUser(int currentPage, int pageSize);

    /**
     * 根据学校分页查询用户注册信息表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param schoolId
     * @return 返回分页数据
     */
    PageUtils<RepairUser> queryPageUserBySchoolId(int currentPage, int pageSize, int schoolId);

    /**
     * 获取所有有效的用户
     *
     * @return 返回所有有效用户
     */
    List<RepairUser> queryRepairUsers();

    /**
     * 获取所有有效的用户
     *
     * @return 返回所有有效用户
     */
    List<RepairUser> queryRepairUserByArticle();

    /**
     * 删除user
     *
     * @param id user ID
     * @return 是否删除成功
     */
    int deleteRepairUserById(int id);

    /**
     * 根据ID获取user
     *
     * @param id user ID
     * @return user实体类
     */
    RepairUser getRepairById(int id);

    /**
     * 根据工号获取user
     * @param cardNumber
     * @return
     */
    RepairUser getRepairByCardNumber(String cardNumber);

    /**
     * 根据多个ID获取user
     *
     * @param userIds 多个user
     * @return 返回所有user信息
     */
    List<RepairUser> getRepairs(List<Integer> userIds);

    /**
     * 根据用户id和学校id查询用户信息
     * @param userZZIds
     * @param schoolId
     * @return
     */
    List<RepairUser> getRepairByUserZZ(List<Integer> userZZIds, Integer schoolId);

    /**
     * 查询物流人员列表
     *
     * @return 返回物流人员列表
     */
    List<RepairLogisticsVo> queryLogisticsList(Integer recordId);

    /**
     * 查询首页用户信息
     * @param userId
     * @return
     */
    UserDataVo queryUserData(Integer userId, String dateNow);

    /**
     * 查询联系人列表
     * @param currentPage
     * @param pageSize
     * @param userId
     * @return
     */
    PageUtils<CollaboratorVo> queryCollaborator(int currentPage, int pageSize, Integer userId, Integer schoolId, String keyWord);

    /**
     * 查询校园通讯录
     * @param userId
     * @param schoolId
     * @return
     */
    List<AddressBookVo> queryAddressBook(Integer userId, Integer schoolId, String keyWord);

    /**
     * 根据学校id分页查询用户
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param userId
     * @return
     */
    PageUtils<AddressBookVo> queryUserPageBySchoolId(int currentPage, int pageSize, Integer schoolId, Integer userId);

    /**
     * 查询分单人员
     * @param schoolId
     * @param dateNow
     * @return
     */
    List<AutoDispatchUserVo> autoDispatchUser(Integer schoolId, String dateNow, Integer articleId, Integer buildId);

    /**
     * 分页查询分单人员
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param dateNow
     * @param keyWord
     * @return
     */
    PageUtils<AutoDispatchUserVo> autoDispatchUser(int currentPage, int pageSize, Integer schoolId, String dateNow, Integer articleId, Integer buildId, String keyWord);

    /**
     * 查询分单离线人员
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param keyWord
     * @return
     */
    PageUtils<AutoOfflineUserVo> autoOfflineRepairUser(int currentPage, int pageSize, Integer schoolId, String keyWord);

    /**
     * 查询对表人员
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @param userId
     * @param dateNow
     * @param keyWord
     * @return
     */
    PageUtils<RepairWorkTypeVo> queryCollaboratorUser(int currentPage, int pageSize, Integer schoolId, Integer userId, String dateNow, String keyWord);

    /**
     * 查询好评单
     * @param currentPage
     * @param pageSize
     * @param schoolId
     * @return
     */
    PageUtils<PositiveReviewVo> queryPositiveReviewPage(int currentPage, int pageSize, Integer schoolId);

    /**
     * 查询维修工单-下拉人员列表
     * @return
     */
    List<AutoDispatchUserVo> dropDown(Integer buildId, Integer articleId, Integer schoolId, Integer userId);

    /**
     * 根据OPENID查询认证
     * @param openId
     * @return
     */
    RepairUser queryUserByOpenid(String openId);

    /**
     * 查询土木用户
     * @param userIds
     * @return
     */
    List<ArticleBuildVo> queryArticleBuilds(List<Integer> userIds);

    /**
     * 分页查询用户注册信息表
     *
     * @param currentPage 当前页
     * @param pageSize    页码值
     * @param keyWord     关键字
     * @return 返回分页数据
     */
    PageUtils<RepairUser> queryUserPage(int currentPage, int pageSize, Integer schoolId, String keyWord);
}
