/*
 * Reads system users through MyBatis-Plus. BaseMapper gives CRUD for RepairUser, and each declared
 * method binds by name to a mapped statement that returns a view object. The queries cover user
 * and logistics lists, per-user data for a date, collaborators, the address book, and dispatch
 * candidates filtered by school, date, article, building and keyword. They also cover offline
 * users and a positive-review ranking. The two autoDispatchUser overloads share one method name
 * and so one statement id, which yields the same SQL either as a full list or as a page.
 */
package com.zalrinix.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zalrinix.model.pojo.RepairUser;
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

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 系统用户表 Mapper 接口
 */
@Repository
public interface RepairUserMapper extends BaseMapper<RepairUser> {

    /**
     * 用户列表
     */
    IPage<RepairUserVo> queryUserPageList(IPage<RepairUserVo> page,@Param("schoolId") String schoolId,
                                          @Param("teamId")String teamId,@Param("keyWord")String keyWord);

    /**
     * 物流列表
     */
    List<RepairLogisticsVo> queryLogisticsList(@Param("recordId")Integer recordId);

    /**
     * dateNow arrives as a string, so the caller chooses its format and that format must suit the
     * statement.
     */
    UserDataVo queryUserData(@Param("userId")Integer userId,@Param("dateNow")String dateNow);

    /**
     * 查看维修协作人
     */
    IPage<CollaboratorVo> queryCollaborator(IPage<CollaboratorVo> page, @Param("userId")Integer userId, @Param("schoolId")Integer schoolId, @Param("keyWord")String keyWord);

    /**
     * 维修通讯录
     */
    List<AddressBookVo> queryAddressBook(@Param("schoolId") Integer schoolId,@Param("keyWord") String keyWord);

    /**
     * 维修通讯录分页
     */
    IPage<AddressBookVo> queryUserPageBySchoolId(IPage<AddressBookVo> page, @Param("schoolId")Integer schoolId, @Param("userId") Integer userId);
    /**
     * 查询用户列表
     * @param schoolId  学校ID
     * @param dateNow  当前时间
     * @param articleId  物品id
     * @param buildId 楼栋id
     * @param keyWord 关键字
     */
    List<AutoDispatchUserVo> autoDispatchUser(@Param("schoolId")Integer schoolId, @Param("dateNow")String dateNow, @Param("articleId") Integer articleId,
                                              @Param("buildId")Integer buildId,
                                              @Param("keyWord") String keyWord);

    /**
     * 查询用户分页
     * @param schoolId  学校ID
     * @param dateNow  当前时间
     * @param articleId  物品id
     * @param buildId 楼栋id
     * @param keyWord 关键字
     */
    IPage<AutoDispatchUserVo> autoDispatchUser(IPage<AutoDispatchUserVo> page,@Param("schoolId")Integer schoolId, @Param("dateNow")String dateNow,@Param("articleId") Integer articleId,
                                               @Param("buildId")Integer buildId,
                                               @Param("keyWord") String keyWord);

    /**
     * 自动下线用户
     */
    IPage<AutoOfflineUserVo> autoOfflineRepairUser(IPage<AutoOfflineUserVo> page, @Param("schoolId") Integer schoolId, @Param("keyWord") String keyWord);

    /**
     * 查看可协作用户
     */
    IPage<RepairWorkTypeVo> queryCollaboratorUser(IPage<RepairWorkTypeVo> page, @Param("schoolId") Integer schoolId, @Param("userId") Integer userId, @Param("dateNow") String dateNow, @Param("keyWord") String keyWord);

    /**
     * 查看好评榜
     */
    IPage<PositiveReviewVo> queryPositiveReviewPage(IPage<PositiveReviewVo> page, @Param("schoolId") Integer schoolId);

    List<AutoDispatchUserVo> dropDown(Integer schoolId,Integer articleId, Integer buildId, Integer userId);

    /**
     * 根据用户查询物品、楼栋
     */
    List<ArticleBuildVo> queryArticleBuilds(@Param("userIds")List<Integer> userIds);

}
