package com.zalrinix.services;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.request.updateRepairAdminRequest;
import com.zalrinix.model.result.PageUtils;

import java.util.List;

/**
 * Admin accounts, on top of the generic MyBatis-Plus IService CRUD for RepairAdmin. Ids are passed
 * as String here, while most other repair services take int. Password changes go through
 * updateRepairAdmin with a request object. updateRepairAdmin takes the entity itself and is the
 * one for basic details.
 */
public interface RepairAdminService extends IService<RepairAdmin> {
    /**
     * 添加管理员
     * @param repairAdmin 管理员信息
     * @return 跟新条数
     */
    int insertRepairAdmin(RepairAdmin repairAdmin);
    /***
     * 根据ID删除一个管理员信息
     * @param id 用户ID
     * @return 删除条数
     */
    int  deleteRepairAdminById(String id);
    /**
     * 根据账号 查询管理员信息
     * @param account 账号名称
     * @return 数据集
     */
    RepairAdmin getRepairByAccount(String account);
    /**
     * 根据身份证查询管理员信息
     * @param cardNumber 身份证号、
     * @return 数据集
     */
    RepairAdmin getRepairByCardnumber(String cardNumber);

    /***
     * 根据分页条件查询管理员信息
     * @param pageNum 页码数
     * @param pageSize 每页数量
     * @param name 用户名称
     * @param phone 手机号码
     * @param status 用户状态
     * @return 分页管理员信息数据
     */
     PageUtils<RepairAdmin> queryPageList(int pageNum, int pageSize, String name, String phone, String status);

    /**
     * 根据ID查询系统管理员
     * @param id 管理员ID
     * @return 管理员基本信息
     */
    RepairAdmin getRepairById(String id);

    /**
     * 修改管理员信息 密码
     * @param updateRepairAdminRequest 修改信息
     * @return 更新条数
     */
    int updateRepairAdmin(updateRepairAdminRequest updateRepairAdminRequest);

    /**
     * 修改管理员基本信息（无密码）
     * @param repairAdmin 修改基本信息
     * @return 更新条数
     */
    int updateRepairAdmin(RepairAdmin repairAdmin);

    /**
     * 查询管理员信息userName,userPhone,userCardNumber
     *               查询管理员
     * @param userName     姓名
     * @param userPhone    手机号
     * @param userCardNumber  身份证号
     * @return  数据集

     */
    List<RepairAdmin> queryRepairAdminList(String userName, String userPhone, String userCardNumber);
}
