package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairArticleType;
import com.zalrinix.model.result.PageUtils;
import com.zalrinix.model.vo.RepairArticleChildVo;
import com.zalrinix.model.vo.RepairWorkTypeVo;

import java.util.List;

/**
 * Article types form a parent and child structure: getRepairParentArticleTypes returns a school's
 * top-level types with their children's ids. getRepairArticleTypes is overloaded. With no argument it returns entities, and
 * with a schoolId it returns RepairWorkTypeVo. getRepairs takes ids as Strings, while the
 * single-id methods take int. Lookup by name is scoped by schoolId. Generic CRUD comes from
 * IService.
 */
public interface RepairArticleTypeService extends IService<RepairArticleType> {
    /**
     * 添加 类型
     * @param repairArticleType 类型
     * @return 更新数
     */
    int insertRepairArticleType(RepairArticleType repairArticleType);

    /**
     * 更新报修物品类型
     * @param repairArticleType 类型
     * @return
     */
    int updateRepairArticleType(RepairArticleType repairArticleType);

    /**
     * 分页查询报修物品类型
     * @param pageIndex 页码
     * @param pageSize 每页数量
     * @param name 类型名称
     * @return
     */
    PageUtils<RepairArticleType> queryPageRepairArticleTypes(int pageIndex, int pageSize, String name);

    /**
     * 根据ID删除类型信息
     * @param id 类型ID
     * @return 删除数
     */
    int deleteRepairArticleTypeById(int id);

    /**
     * 根据类型ID 查询类型
     * @param id 类型ID
     * @return 类型信息
     */
    RepairArticleType getRepairById(int id);

    /**
     * 查询所有类型信息
     * @return
     */
    List<RepairArticleType> getRepairArticleTypes();

    /**
     * 获取校区的顶级物品及其下级物品ID
     * @param schoolId 学校ID
     * @return
     */
    List<RepairArticleChildVo> getRepairParentArticleTypes(int schoolId);

    /**
     * 根据名称 查询类型信息
     * @param name 名称
     * @param schoolId 学校ID
     * @return 数据集
     */
    RepairArticleType getRepairArticleTypeByName(String name,Integer schoolId);

    /**
     * 根据学校ID 查询所有开通对象
     * @param schoolId 学校ID
     * @return
     */
    List<RepairArticleType> getRepairArticleTypesBySchoolId(int schoolId);

    /**
     * 根据学校ID查询所有开通物品数据
     * @param schoolId 学校ID
     * @return
     */
    List<RepairArticleType> getRepairArticlesBySchoolId(int schoolId);
    /**
     * 根据学校ID查询所有开通物品数据
     * @param schoolId 学校ID
     * @return
     */
    List<RepairWorkTypeVo> getRepairArticleTypes(int schoolId);

    /**
     * 根据ID 查询集合
     * @param ids ID
     * @return
     */
    List<RepairArticleType> getRepairs(List<String> ids);

    /**
     * 批量保存信息
     * @param repairArticleTypes 批量数据
     * @return
     */
    boolean updateBatchArticle(List<RepairArticleType> repairArticleTypes);
}
