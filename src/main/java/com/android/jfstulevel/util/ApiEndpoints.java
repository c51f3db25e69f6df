/*
 * Builds every server endpoint URL by appending a fixed path to the static baseUrl, so changing
 * baseUrl redirects all later calls at once. setServerIp is the one method that changes it. It
 * first caches the raw address in ServerAddrPrefs, then sets baseUrl to that address plus "/api".
 * getCachedAddress reads the cached value back, so passing it to setServerIp again rebuilds the
 * same baseUrl. URLs are built on each call, never stored.
 */
package com.android.jfstulevel.util;

import com.android.jfstulevel.MyApplication;
import com.android.jfstulevel.cache.ServerAddrPrefs;

/**
 * Usage: builds the API endpoint URLs from the current base address.
 */
public class ApiEndpoints {

    /**
     * Mutable and static, shared by all callers; it keeps this default until setServerIp runs.
     */
    public static String baseUrl = "http://192.168.30.148:8082/api";

    public static String getXz(){
        return ApiEndpoints.baseUrl.substring(0, ApiEndpoints.baseUrl.length() - 3);
    }
    public static String getGgxx() {
        return ApiEndpoints.baseUrl + "/info/postpublicinfolist";
    }//公告信息

    public static String getGgxq() {
        return ApiEndpoints.baseUrl + "/info/postdetails";
    }//公告详情

    public static String getSjck() {
        return ApiEndpoints.baseUrl + "/info/posttimelookinfo";
    }//时间查看

    public static String getLogin() {
        return ApiEndpoints.baseUrl + "/register/denglu";
    }//登录

    public static String getLogout() {
        return ApiEndpoints.baseUrl + "/register/logout";
    }//注销

    public static String getRegister() {
        return ApiEndpoints.baseUrl + "/register/register";
    }//注册

    public static String getTbxg() {
        return ApiEndpoints.baseUrl + "/register/savebasicinfo";
    }//添补信息

    public static String getTbxx() {
        return ApiEndpoints.baseUrl + "/info/postuserinfo";
    }//添补信息

    public static String getXgmm() {
        return ApiEndpoints.baseUrl + "/register/updatepwd";
    }//修改密码

    public static String getXgmb() {
        return ApiEndpoints.baseUrl + "/register/updatepwdprotectinfo";
    }//修改密保

    public static String getSz() {
        return ApiEndpoints.baseUrl + "/info/postszlist";
    }//市州列表

    public static String getQx() {
        return ApiEndpoints.baseUrl + "/info/postxqlist";
    }//区县列表

    public static String getBmd() {
        return ApiEndpoints.baseUrl + "/info/postbmdlist";
    }//报名点列表

    public static String getDmlb() {
        return ApiEndpoints.baseUrl + "/info/postdmlist";
    }//代码列表

    public static String getZhmm1() {
        return ApiEndpoints.baseUrl + "/register/resetpwdstep1";
    }//找回密码

    public static String getZhmm2() {
        return ApiEndpoints.baseUrl + "/register/resetpwdstep2";
    }//找回密码重置密码前

    public static String getZhmm3() {
        return ApiEndpoints.baseUrl + "/register/resetpwdstep3";
    }//找回密码重置密码

    public static String getBbjc() {
        return ApiEndpoints.baseUrl + "/info/checkversion";
    }//版本检测

    public static String getKsxz() {
        return ApiEndpoints.baseUrl + "/info/postregmessage";
    }//考试须知

    public static String getJyzh() {
        return ApiEndpoints.baseUrl + "/register/checkcardnum";
    }//校验账号

    public static String getByxx() {
        return ApiEndpoints.baseUrl + "/info/postbyxxlist";
    }//毕业学校列表

    public static String getksjh() {
        return ApiEndpoints.baseUrl + "/info/postksjh";
    }//考试计划

    public static String getkmlb() {
        return ApiEndpoints.baseUrl + "/info/postbkkmlist";
    }//科目列表

    public static String getHintInfo() {
        return ApiEndpoints.baseUrl + "/info/postpushmsg";
    }//提示信息

    public static String getBkkm() {
        return ApiEndpoints.baseUrl + "/info/postbkxx";
    }//补考科目

    /**
     * The address is cached before baseUrl changes, so the stored value is the bare address
     * without the "/api" suffix.
     */
    public static void setServerIp(String serverIp) {
        cacheAddress(serverIp);

        ApiEndpoints.baseUrl = serverIp + "/api";
    }

    public static String getSysPermission() {
        return ApiEndpoints.baseUrl + "/info/posthandlespyinfo";
    }//获取系统流程权限Code

    public static String getScoreLast() {
        return ApiEndpoints.baseUrl + "/info/postksbpinfo";
    }//查询上次成绩信息

    public static String getScoreThis() {
        return ApiEndpoints.baseUrl + "/info/postkscjinfolist";
    }//查询本次高考成绩

    public static String getExamnieeNum() {
        // Same path as getScoreLast, so both methods return the same URL.
        return ApiEndpoints.baseUrl + "/info/postksbpinfo";
    }//查询考试号

    public static String getKdSelector() {
        return ApiEndpoints.baseUrl + "/info/postkssjinfolist";
    }//获取考点选择列表

    public static String getConfirmInfo() {
        return ApiEndpoints.baseUrl + "/info/postxcqrinfo";
    }//提交确认信息

    public static String getPushMsg() {
        return ApiEndpoints.baseUrl + "/info/postmessagepushed";
    }//标志推送的信息被阅读

    public static void cacheAddress(String serverAddr) {
        // Builds a fresh ServerAddrPrefs over the application context on each call, so no activity
        // is needed.
        ServerAddrPrefs.ServerAddrEditor editor = new ServerAddrPrefs(MyApplication.getApplication()).edit();

        editor.serverAddr().put(serverAddr);
        // apply writes asynchronously: the value is visible to readers in this process at once but
        // may reach disk later.
        editor.apply();
    }

    public static String getCachedAddress() {
        // Returns "" when nothing has been cached.
        return new ServerAddrPrefs(MyApplication.getApplication()).serverAddr().get();
    }
}
