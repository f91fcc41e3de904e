/*
 * Holds the app's process-wide mutable state as public static fields: the user's profile and
 * token, location and region codes, product identifiers, upload bucket and credential fields,
 * payment return data, reading and playback progress, and many flags that screens set and read to
 * steer navigation and refreshes. Only commonTag and pageSize are final; every other field can be
 * written from any class. No field is synchronized or volatile, so this state is meant to be read
 * and written from a single thread. The values live only in memory, so a new process starts again
 * from the defaults written here.
 */
package com.valtabex.hp.educationchild.constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公共常量
 */
public class ConstantInfo {

    public static final String commonTag = "ChildEducation";//公共的标记 log错误
    /**
     * A compile-time constant, so Java inlines it into every class that reads it; changing it
     * needs those classes rebuilt too.
     */
    public static final int pageSize = 10;//分页请求
    /**
     * Has no initializer, so unlike the profile strings below it is null until assigned and
     * readers must check for null.
     */
    public static String appIdentityName;

    public static String appIdentity;
    /**
     * Both coordinates start at 0, which is also a real position, so a 0 value cannot by itself
     * show that no location was obtained.
     */
    public static double lat = 0;//纬度
    public static double lng = 0;//经度
    public static String PCAInfo = "";//省市区 信息

    /**
     * These user strings start as "" rather than null, so code reading them before they are filled
     * gets an empty string, not an exception.
     */
    public static String userId = "";
    public static String userPhone = "";
    public static String userPassword = "";

    public static String userNo = "";
    public static String nickName = "";


    public static String babyForName = "";//宝宝的名字
    /**
     * Sex is held as the string "1" or "2", so checks must compare strings, not numbers.
     */
    public static String userSex = "";//用户1===男   2===女
    public static String familyRole = "";//用户扮演的角色
    public static String userBirth = "";//用户生日
    public static String birthOpen = "";//生日是否对外公开
    public static String registerTime = "";//注册日期，注册时间
    public static String registerArea = "";//注册地区
    public static String userIcon = "";//用户头像
    public static String userEmail = "";//用户邮箱
    /**
     * Credit is a string defaulting to "0", so any arithmetic needs it parsed first.
     */
    public static String userCredit = "0";//用户积分
    public static String userConstellation = "";//用户星座
    public static String userHeight = "";//用户身高
    public static String userWeight = "";//用户体重
    public static String userIncome = "";//用户收入
    public static String userHobby = "";//用户爱好
    public static String userJob = "";//用户职业

    public static String defaultBabyIcon = "";//默认宝宝头像
    /**
     * A string level, separate from plevel below, which has no initializer and so starts null.
     */
    public static String slevel = "";//用户级别，1普通会员，2合伙人

//--------------------3个产品ID-------------
    public static long productId=1;//阅读卡ID
    /**
     * Each product has a pair of values, a long ID and an int number; the two differ and are not
     * interchangeable.
     */
    public static int productNo=1001;//阅读卡编号
    public static long productVipId=2;//合作人认证卡ID
    public static int productVipNo=1002;//合作人认证卡编号
    public static long productInheritId=3;//继承卡ID
    public static int productInheritNo=1003;//继承卡编号

//--------------------产品"爆点"ID-------------
    public static String priductBaoDianId ="1051709280883429378";//爆点产品的ID
    /**
     * Unlike the three products above, this product's ID is held as a String while its number
     * stays an int.
     */
    public static int priductBaoDianNo =1005;//爆点产品编号

    public static String userRealName = "";
    /**
     * Region codes start as one fixed country, province, city and district set, so readers get
     * these values until they are reassigned.
     */
    public static String countryCode = "100000";
    public static String provinceCode = "370000";
    public static String cityCode = "370200";//山东省青岛市的
    public static String areaCode = "370211";

    public static String plevel;//把用户的等级存起来
    public static String judgeWeiChatPay = "";//微信支付成功和取消 的判断

    /**
     * Starts false; any screen may set or test it, since nothing here scopes it.
     */
    public static boolean isSuccessOrFailed = false;

    /**
     * Starts empty, so any code that sends it must cope with the empty case.
     */
    public static String userToken = "";//和用户关系绑定的 token

    public static String randomKey = "random";
    /**
     * The bucket name and the three credential strings start empty and stay so until assigned.
     */
    public static String bucketName = "";
    public static String AccessKeyId = "";
    public static String SecretKeyId = "";
    public static String SecurityToken = "";


    /**
     * 更新阿里云OSS 上传信息，只需一次  用于判断 没传成功 二次上传
     */
    public static boolean updateOssRefresh = false;

    /**
     * 更新阿里云OSS 另一个接口上传信息，只需一次  用于判断 没传成功 二次上传
     */
    public static boolean updateOssRefreshOne = false;

    /**
     * 支付跳转
     */
    public static String backOrderUrl = "";
    /**
     * Amount and order number are kept as strings beside backOrderUrl, so all three must be set
     * together for a payment return to carry full data.
     */
    public static String backOrderMoney = "";
    public static String backOrderNum = "";

    public static String whichPage = "";

    /**
     * 手动导入过，以后弹窗。不能下次进入还弹窗
     */
    public static boolean promptOldUserImport = false;


    public static String originalUser = "";

    public static boolean judgeHaveNoImport = false;

    public static boolean isPlaying = false;

    //===============================今宝页面
    public static String newOldUser = "";

    //======================开机页用 展示引导页用
    public static boolean whenSplash = false;
    /**
     * Unlike the other splash flags this one starts true.
     */
    public static boolean whenSmallBaby = true;//小宝箱，判断
    public static boolean whenSplashFamily = false;

    //====================================关于计划
    public static boolean createPlanSuccess = false;


    /**
     * 收藏次数
     */
    public static int userCollectionNum = 0;
    public static String currentReadName = "";//当前阅读的文件的标题
    public static String currentReadId = "";

    /**
     * 全部订单书
     */
    public static int userAllOrderNum = 0;

    /**
     * 是否 使用follow功能
     */
    public static boolean isOrNotUseFollow = false;

    /**
     * 判断点击购买卡的页面返回，让背景界面隐藏。不能不隐藏
     * 还没点击 按钮  是true  。 false 点击完按钮再次返回 就不能让页面隐藏
     */
    public static boolean nextBuyCard = true;

    //购买卡之后   做标记。 防止阅读会员和合伙人处的  听阅要重复。直接关掉页面即可
    public static boolean haveBuyCard = false;

    /**
     * 临时判断  是否更细成log成功，或者没更新过，先根据logId去更。
     * false代表没更新
     */
    public static boolean judgeUpdateLog = true;

    //=====记录阅读总时长
    public static long totalPlayTime = 0;

    /**
     * 当前阅读时间  不一定是播放时间
     */
    public static long currentReadTime = 0;
    /**
     * Playback position is an int while the read and play times above are longs.
     */
    public static int currentPlayPosition = 0;//当前播放进度、
    /**
     * A shared ArrayList of raw Map entries; it is not final, so it can be replaced as well as
     * changed in place, and the raw type leaves entry keys and values unchecked.
     */
    public static List<Map> idCountDurationList=new ArrayList<>();//每条数据阅读的时长

    /**
     * No initializer, so null until the first play sets it.
     */
    public static String currentPlayId;
    //判断点击返回跳转到  第一开机页面
    public static boolean isClickBack = false;
    //判断点击退出跳转到  我的页面
    public static boolean isIntentMusic = false;
    //判断点击退出跳转到  第一开计划页面的按钮
    public static boolean judgeClickExitFollow = false;

    /**
     * 跳转到根据期数进入修改计划页面之后的——从第一期开始制定计划
     */
    public static boolean modifyFollowPlan = false;
    public static boolean fromPlanPage = false;//第一次从立即制定计划页面点击下一步(制定计划)进入

    /**
     * 判断跟读  重复（阅读和给宝宝读）
     */

    public static boolean isOnlyOnce = false;

    /**
     * 判断在跟读页面  展示读几遍
     */
    public static long idOne = 0;
    /**
     * The three id and audio fields pair up by number; ids start at 0 and the audio strings at
     * null.
     */
    public static long idTwo = 0;
    public static long idThree = 0;
    public static String audioOne;
    public static String audioTwo;
    public static String audioThree;

    public static String isCertification;
    /**
     * Kept apart from userId above and starts empty; nothing in this class links the two.
     */
    public static String mUserId = "";
    public static boolean refreshFollowRead = false;//从开机开始，进入时元素被阅读完，就返回到了第一期。根据告诉用户本周阅读完，下周安排计划
    public static boolean refreshFollowPage = false;//用于刷新follow页面，因为我返回到了首页，所以not need
    /**
     * Unlike most flags here this starts true.
     */
    public static boolean ifLoginNoResume = true;//当第一次重新登录时，没有进入onResume页面，走的oncreat

    /**
     * Level and expirationTime start at 0, while applyPartnerMoney has no initializer and starts
     * null.
     */
    public static int applyPartnerLevel = 0;
    public static String applyPartnerMoney;
    public static long expirationTime = 0;
    /**
     * 判断 家庭阅读 在详情页更新阅读进度
     */
    public static boolean updateReadProgressfirst = false;
    public static boolean updateReadProgressdetail = false;
    public static boolean updateFirstProgressFromDetail = false;


    public static boolean isTopReadPlan = false;

    /**
     * 区分第一次读关于计划更新 进度的问题
     */
    public static boolean whenSplashUserInfo = true;
    /**
     * Starts false, while whenSplashUserInfo beside it starts true.
     */
    public static boolean whenClickRead = false;
}
