/*
 * Handles account entry points: a version ping, admin registration, password login, password
 * change, and two external authorization flows. Login and Openid both return a signed token plus a
 * "userhead" value, which is the AES-encrypted admin id. ChangePassword expects that value in its
 * user_head header and decrypts it back to the id, so one of those calls must come first. Openid
 * trades a code for an access token, fetches the user's profile, creates or refreshes a RepairUser
 * keyed by card number, makes sure a RepairAdmin with the same card number exists, and returns the
 * token with role-based routes and buttons. XOpenid trades a mini-program code for an openid and
 * stores it on the user.
 */
package com.zalrinix.controller;

import com.alibaba.fastjson2.JSONObject;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrinix.annotation.PassToken;
import com.zalrinix.api.LoginControllerAPI;
import com.zalrinix.common.utils.AesUtils;
import com.zalrinix.common.utils.HttpsClient;
import com.zalrinix.common.utils.JWTUtil;
import com.zalrinix.common.utils.PasswordUtils;
import com.zalrinix.common.utils.paramUtils;
import com.zalrinix.config.WxOpenidConfig;
import com.zalrinix.model.enumModel.eIsSuper;
import com.zalrinix.model.enumModel.eSchool;
import com.zalrinix.model.enumModel.eStatu;
import com.zalrinix.model.enumModel.eUserZZ;
import com.zalrinix.model.pojo.RepairAdmin;
import com.zalrinix.model.pojo.RepairUser;
import com.zalrinix.model.request.changePasswordRequest;
import com.zalrinix.model.request.loginRequest;
import com.zalrinix.model.result.CommonResult;
import com.zalrinix.model.result.Wx_user;
import com.zalrinix.model.vo.LoginVo;
import com.zalrinix.model.vo.WxCodeVo;
import com.zalrinix.model.vo.WxOpenVo;
import com.zalrinix.model.vo.routeDataVo;
import com.zalrinix.model.vo.wxLoginVo;
import com.zalrinix.services.RepairAdminService;
import com.zalrinix.services.RepairUserService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * The controller holds no per-request state. Each call works only with its own locals and the
 * injected services and settings.
 */
@RestController
public class LoginController implements LoginControllerAPI {

    /**
     * Supplies the ip address, the app ids and secrets, and the grant type used by queryReduce,
     * Openid and XOpenid.
     */
    @Autowired
    private WxOpenidConfig wxOpenidConfig;
    @Autowired
    private RepairUserService repairUserService;
    @Autowired
    private RepairAdminService repairAdminService;
    /**
     * Base URL that Openid puts in front of its token path and its user-info path.
     */
    @Value("${weixiao.host}")
    private String weixiaoHost;
    /**
     * Base URL that XOpenid puts in front of the jscode2session query.
     */
    @Value("${weixin.host}")
    private String weixinHost;

    @PassToken
    @Override
    public CommonResult queryReduce() {
        // Returns the configured ip address with a fixed version label. It reads no input and does
        // no lookup.
        return CommonResult.ok("ip地址为" + wxOpenidConfig.getIpconfig() + "的系统版本为：4V");
    }

    @PassToken
    @Override
    public CommonResult Register(@RequestBody RepairAdmin registerdo, BindingResult bindingResult) {
        // The null check runs before bindingResult is read, so a missing body is reported with its
        // own message.
        if (registerdo == null) {
            return CommonResult.fail("请传递参数");
        }
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // Account names must be unique. A duplicate returns a failure before anything is inserted.
        RepairAdmin data = repairAdminService.getRepairByAccount(registerdo.getAccount());
        if (data != null) {
            return CommonResult.fail("该账号已存在！");
        }
        // Accounts registered here get isMobile 0. Accounts that Openid creates get isMobile 1,
        // which separates the two sources.
        registerdo.setIsMobile(0);
        int result = repairAdminService.insertRepairAdmin(registerdo);
        // Insert reports a row count, so any positive number means the row was written.
        if (result > 0) {
            return CommonResult.ok("注册成功！");
        }
        return CommonResult.fail("注册失败！");
    }

    @PassToken
    @Override
    public CommonResult Login(@RequestBody loginRequest loginRequest, BindingResult bindingResult) {
        if (loginRequest == null) {
            return CommonResult.fail("请传递参数");
        }
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // An unknown account gets the generic message. A known account with a wrong password gets
        // the separate message at the password check below.
        RepairAdmin result = repairAdminService.getRepairByAccount(loginRequest.getAccount());
        if (result == null) {
            return CommonResult.fail("账号或密码错误");
        }
        // The freeze check comes before the password check, so a frozen account is refused
        // whatever password is sent.
        if (result.getStatu().equals(eStatu.Freeze.getValue())) {
            return CommonResult.fail("该账号已被冻结");
        }
        // Compares the submitted plain password with the stored hash.
        if (!PasswordUtils.matches(loginRequest.getPassword(), result.getPassword())) {
            return CommonResult.fail("密码错误");
        }
        // Passes null as the second argument, where Openid passes an explicit value. How null is
        // handled is up to JWTUtil.
        String token = JWTUtil.getToken(result, null);
        LoginVo login = new LoginVo();
        // Super admins get school id 0 instead of their stored school. All other admins get their
        // own schoolId.
        login.setSchoolId(result.getIsSuper() == eIsSuper.Super.getValue() ? 0 : result.getSchoolId());
        login.setToken(token);
        login.setTokenTtl(JWTUtil.getExpired());
        login.setUserName(result.getUsername());
        // The encrypted id is returned to the client, which sends it back in the user_head header
        // to ChangePassword.
        login.setUserhead(AesUtils.encrypt(result.getId()));
        return CommonResult.ok("登录成功", login);
    }

    @Override
    public CommonResult ChangePassword(changePasswordRequest cpr, @RequestHeader("user_head") String userhead, BindingResult bindingResult) {
        if (bindingResult.hasErrors()) {
            return CommonResult.fail(paramUtils.getParamError(bindingResult));
        }
        // The two new passwords must match before any lookup is made.
        if (!cpr.getNewPassword().equals(cpr.getConfirmPassword())) {
            return CommonResult.fail("确认密码和新密码不一致！");
        }
        // Turns the header value from Login or Openid back into the admin id. That id selects the
        // record to change.
        String userID = AesUtils.decrypt(userhead);
        RepairAdmin operateData = repairAdminService.getRepairById(userID);
        if (operateData == null) {
            return CommonResult.fail("当前账号不合法！");
        }

        // A frozen account cannot change its password, even when the old password is correct.
        if (operateData.getStatu() == eStatu.Freeze.getValue()) {
            return CommonResult.fail("该账号已被冻结");
        }
        // The old password must match the stored hash before the new hash is written.
        if (!PasswordUtils.matches(cpr.getOldPassword(), operateData.getPassword())) {
            return CommonResult.fail("原密码错误！");
        }
        // Builds a new entity that holds only the id and the new hash, instead of changing the
        // loaded record.
        RepairAdmin ra = new RepairAdmin();
        ra.setId(userID);
        ra.setPassword(PasswordUtils.hash(cpr.getNewPassword()));
        int result = repairAdminService.updateRepairAdmin(ra);
        // A positive row count means success.
        return result > 0 ? CommonResult.ok("修改成功") : CommonResult.fail("修改失败");
    }

    /**
     * Rollback applies only to thrown exceptions. A normal fail return commits whatever was
     * written before it, such as a user row inserted before the admin insert fails.
     */
    @PassToken
    @Transactional(rollbackFor = Exception.class)
    @Override
    public CommonResult Openid(String wxcode) throws Exception {
        System.out.println("微校授权：" + wxcode);
        Gson gson = new Gson();
        String tokenUrl = weixiaoHost + "/connect/oauth2/token";
        Map<String, String> tokenParams = new HashMap<>();
        // The redirect uri is the mnp scheme followed by the configured mini-program app id.
        String url = "mnp://" + wxOpenidConfig.getXappid();
        tokenParams.put("wxcode", wxcode);
        tokenParams.put("app_key", wxOpenidConfig.getAppid());
        tokenParams.put("app_secret", wxOpenidConfig.getAppkey());
        tokenParams.put("grant_type", wxOpenidConfig.getGranttype());
        tokenParams.put("redirect_uri", url);
        System.out.println("微校授权1：");
        // Sends the code, app key, secret, grant type and redirect uri as a form post. An empty or
        // blank reply stops the flow before any parsing.
        String respon = HttpsClient.post(tokenUrl, tokenParams);
        System.out.println("微校授权2：");
        if (!StringUtils.hasText(respon)) {
            System.out.println("微校授权异常信息：respon为空" + respon);
            return CommonResult.fail("微校授权异常信息");
        }
        // The reply is read as a generic map, and access_token is cast to String for the second
        // request.
        HashMap<String, Object> tokenMap = gson.fromJson(respon, new TypeToken<HashMap<String, Object>>() {
        }.getType());
        System.out.println("微校授权3");
        String accessToken = (String) tokenMap.get("access_token");
        System.out.println("微校授权4");
        String userInfoUrl = weixiaoHost + "/connect/oauth/get-user-info";
        System.out.println("微校授权5");
        Map<String, String> userInfoParam = new HashMap<>();
        System.out.println("微校授权6");
        userInfoParam.put("access_token", accessToken);
        System.out.println("微校授权7");
        // A second post with the access token fetches the user's profile.
        String userinfo = HttpsClient.post(userInfoUrl, userInfoParam);
        System.out.println("微校授权8");
        String card_number = null;
        String user_name = null;
        String phone = null;
        int identity_type = 0;
        String college = null;
        String grade = null;
        String profession = null;
        String campus = null;
        // The profile JSON is mapped onto Wx_user. The fields below are copied out inside a try,
        // and any exception there becomes a fail result whose text is the exception message.
        Wx_user userinfos = gson.fromJson(userinfo, new TypeToken<Wx_user>() {
        }.getType());
        System.out.println("微校授权9");
        System.out.println("微校授权获取用户信息：" + userinfo);
        System.out.println("微校授权获取用户信息类别：" + userinfos.getIdentity_type());
        try {
            card_number = userinfos.getCard_number();
            user_name = userinfos.getName();
            phone = userinfos.getTelephone();
            identity_type = userinfos.getIdentity_type();
            college = userinfos.getCollege();
            grade = userinfos.getGrade();
            profession = userinfos.getProfession();
            campus = userinfos.getCampus();
        } catch (Exception e) {
            System.out.println("微校授权异常信息：" + e.getMessage());
            return CommonResult.fail(e.getMessage());
        }
        // The card number is the key for both the user record and the admin record, so without it
        // the flow stops.
        if (card_number == null || card_number.equals("")) {
            return CommonResult.fail("卡号为空，授权失败");
        }
        // Picks between creating a new user and refreshing an existing one.
        RepairUser user = repairUserService.getRepairByCardNumber(card_number);
        System.out.println("微校授权校区：" + campus);
        System.out.println("微校授权校区ID：" + eSchool.integerOf(campus));
        if (user == null) {
            try {
                user = new RepairUser();
                user.setCardNumber(card_number);
                user.setUserName(user_name);
                user.setUserPhone(phone);
                // New users always get the eUserZZ.User role. getRoutes later uses this role to
                // pick their menus.
                user.setUserZzid(eUserZZ.User.getValue());
                user.setIdentityType(identity_type);
                user.setCollege(college);
                user.setGrade(grade);
                user.setProfession(profession);
                // An empty campus gives school id 1. Otherwise eSchool.integerOf maps the campus
                // name to an id.
                user.setSchoolId(ObjectUtils.isEmpty(campus) ? 1 : eSchool.integerOf(campus));
                user.setIsChange(0);
                int num = repairUserService.insertRepairUser(user);
                if (num <= 0) {
                    System.out.println("微校授权失败，用户信息新增异常：" + user_name + "" + card_number);
                    // This exception is caught just below and thrown again with the same message,
                    // so the transaction rolls back.
                    throw new Exception("微校授权失败！");
                }
            } catch (Exception e) {
                System.out.println("微校授权异常信息：" + e.getMessage());
                throw new Exception("微校授权失败！");
            }
        } else {
            // For an existing user, only college, grade and profession are refreshed. Name, phone,
            // role and school keep their stored values.
            user.setCollege(college);
            user.setGrade(grade);
            user.setProfession(profession);
            // A failed update throws, so the transaction rolls back.
            int num = repairUserService.updateRepairUser(user);
            if (num <= 0) {
                System.out.println("微校授权失败，用户信息新增异常：" + user_name + "" + card_number);
                throw new Exception("微校授权失败！");
            }
        }
        // Looks up the admin record that shares the user's card number.
        RepairAdmin admin = repairAdminService.getRepairByCardnumber(card_number);
        if (admin == null) {
            try {
                admin = new RepairAdmin();
                // A new admin uses the card number as its account. It is created frozen and not
                // super, so the password Login refuses it at the freeze check.
                admin.setAccount(card_number);
                admin.setPassword("CHANGE_ME_DEFAULT_PASSWORD");
                admin.setUsername(user_name);
                admin.setPhone(phone);
                admin.setIsSuper(eIsSuper.NotSuper.getValue());
                admin.setStatu(eStatu.Freeze.getValue());
                admin.setSchoolId(ObjectUtils.isEmpty(campus) ? 1 : eSchool.integerOf(campus));
                admin.setCardNumber(card_number);
                // isMobile 1 marks admins created by this flow.
                admin.setIsMobile(1);
                int adminNum = repairAdminService.insertRepairAdmin(admin);
                if (adminNum <= 0) {
                    System.out.println("微校授权失败，管理端信息新增异常：" + user_name);
                    // This fail return does not throw, so the user row written above is still
                    // committed.
                    return CommonResult.fail("无法记录账号信息，授权失败");
                }
            } catch (Exception e) {
                System.out.println("微校授权异常信息：" + e.getMessage());
                throw new Exception("微校授权失败！");
            }
        }
        wxLoginVo wlv = new wxLoginVo();
        // Routes and buttons come from the user's role, not the admin record.
        routeDataVo data = getRoutes(user.getUserZzid());
        wlv.setUserId(user.getId());
        wlv.setRoutes(data == null ? new ArrayList<>() : data.getRoutes());
        wlv.setBtns(data == null ? new ArrayList<>() : data.getBtns());
        wlv.setUserName(user.getUserName());
        // Removes the "(+86)" prefix from the stored phone number. A missing phone stays null.
        wlv.setUserPhone(user.getUserPhone() == null ? null : user.getUserPhone().replace("(+86)", ""));
        wlv.setUserZZid(user.getUserZzid());
        wlv.setUserZZName(eUserZZ.stringOf(user.getUserZzid()));
        wlv.setSchoolId(user.getSchoolId());
        wlv.setSchoolName(eSchool.stringOf(user.getSchoolId()));
        // If the profile has no college, a placeholder text is returned in its place.
        wlv.setCollege(college == null ? "微校获取不到院校" : college);
        // This fixed expiry value is passed to JWTUtil instead of the null that Login uses.
        long expired = 1471228928;
        wlv.setToken(JWTUtil.getToken(admin, expired));
        // The token and userhead are built from the admin record, so ChangePassword acts on that
        // admin's password.
        wlv.setUserhead(AesUtils.encrypt(admin.getId()));
        System.out.println("微校授权成功：" + user_name + "" + card_number);
        return CommonResult.ok(wlv);
    }

    @PassToken
    @Override
    public CommonResult XOpenid(String code, Integer userId) {
        WxOpenVo wov = new WxOpenVo();
        RepairUser user = repairUserService.getRepairById(userId);
        if (user == null) {
            return CommonResult.fail("用户信息不合法，无法进行微信授权");
        }
        // When an openid is already stored, it is returned at once and no network call is made.
        if (user.getOpenid() != null) {
            wov.setOpenId(user.getOpenid());
            return CommonResult.ok(wov);
        }
        // Every value, including the secret and the client's code, goes into the query string.
        String url = weixinHost + "/sns/jscode2session?appid=" + wxOpenidConfig.getXappid() + "&secret=" + wxOpenidConfig.getXsecret() + "&js_code=" + code + "&grant_type=authorization_code";
        PrintWriter out = null;
        BufferedReader in = null;
        StringBuffer stringBuffer = new StringBuffer();
        try {
            URL realUrl = new URL(url);
            URLConnection conn = realUrl.openConnection();
            conn.setRequestProperty("contentType", "text/plain");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            // 设置超时时间
            conn.setConnectTimeout(1000);
            // Connecting and reading each time out after 1000 ms. A timeout ends in the general
            // failure result.
            conn.setReadTimeout(1000);
            // With doOutput on, the empty flushed body makes the connection send a POST.
            conn.setDoOutput(true);
            conn.connect();
            out = new PrintWriter(conn.getOutputStream());
            out.flush();
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            // Response lines are joined with no separator before the JSON is parsed.
            while ((line = in.readLine()) != null) {
                stringBuffer.append(line);
            }
            WxCodeVo entity = new WxCodeVo();
            JSONObject wx = JSONObject.parseObject(stringBuffer.toString());
            assert wx != null;
            // If the reply has no openid or session_key, toString throws. The catch below handles
            // it, and the method returns the general failure.
            String openid = wx.get("openid").toString();
            String sessionkey = wx.get("session_key").toString();
            String unionId = "";
            // unionid is optional and stays an empty string when the reply does not contain it.
            if (wx.get("unionid") != null) {
                unionId = wx.get("unionid").toString();
            }
            entity.setOpenid(openid);
            entity.setSessionkey(sessionkey);
            entity.setUnionid(unionId);
            // Storing the openid lets later calls for this user return early at the check above.
            user.setOpenid(openid);
            int updateUser = repairUserService.updateRepairUser(user);
            if (updateUser <= 0) {
                return CommonResult.fail("更新用户openid失败");
            }
            wov.setOpenId(user.getOpenid());
            return CommonResult.ok(wov);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the writer and the reader whether the exchange worked or failed.
            try {
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return CommonResult.fail("微信授权失败");
    }

    /**
     * Maps a role id to menu route names and button names. Roles 1, 2 and 3 each get the home,
     * order-management and pending-pool routes. Roles 2 and 3 also get the contacts route. Any
     * other id gets the two reporting routes and no buttons.
     */
    public routeDataVo getRoutes(Integer userZZid) {
        routeDataVo result = new routeDataVo();
        List<String> routes = new ArrayList<>();
        List<String> btns = new ArrayList<>();
        switch (userZZid) {
            case 1 -> {
                routes.add("首页");
                routes.add("工单管理");
                routes.add("待处理池");

                btns.add("协作");
                btns.add("接单");
                btns.add("转单");
                btns.add("报价");
                btns.add("维修完成");
            }
            // Role 2 gets the widest set: four routes and twelve buttons. These include every
            // button of role 1 and most of role 3.
            case 2 -> {
                routes.add("首页");
                routes.add("工单管理");
                routes.add("待处理池");
                routes.add("通讯录");

                btns.add("首页分段器");
                btns.add("表格编辑");
                btns.add("工单管理分段器");
                btns.add("延时");
                btns.add("审核");
                btns.add("接单");
                btns.add("报价");
                btns.add("维修完成");
                btns.add("派单");
                btns.add("图表");
                btns.add("协作");
                btns.add("转单");
            }
            // Role 3 gets four routes and six buttons, including dispatch, delay, review and
            // chart. It has none of the order-taking or repair buttons.
            case 3 -> {
                routes.add("首页");
                routes.add("工单管理");
                routes.add("待处理池");
                routes.add("通讯录");

                btns.add("表格编辑");
                btns.add("延时");
                btns.add("派单");
                btns.add("图表");
                btns.add("审核");
                btns.add("分段器按钮");
            }
            default -> {
                routes.add("报修");
                routes.add("我的报修");
            }
        }

        // A routeDataVo is always returned, with empty button lists for the default case and never
        // null.
        result.setRoutes(routes);
        result.setBtns(btns);

        return result;
    }

}
