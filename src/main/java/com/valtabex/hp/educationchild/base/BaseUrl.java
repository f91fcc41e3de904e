/*
 * Collects the server addresses the app calls as static strings. baseUrl is read from the
 * eduapp.baseUrl system property, falling back to a built-in host, and most other fields are
 * baseUrl plus a relative path, built when the class is initialized. A field ending in '?' is
 * ready for query parameters to follow, and one ending in '/' is ready for a further path segment.
 * Several fields hold identical text, such as baseUrl plus "users/" or "read/", so what a caller
 * appends decides which resource is reached.
 */
package com.valtabex.hp.educationchild.base;

/**
 * Only baseUrl, audioUrl and getTokenUrl are final. The rest are plain public static fields, so
 * any class can reassign one at runtime, and that change affects only that one field. The derived
 * fields copy baseUrl's value once, at class initialization, so setting the eduapp.baseUrl
 * property after this class has first been used changes none of them.
 */
public class BaseUrl {

    /**
     * System.getProperty runs during class initialization, so baseUrl is not a compile-time
     * constant and is resolved once per process. The value must end with '/', because the fields
     * below append their paths with no separator. For example, a base ending in "api" without the
     * slash would turn createBabyInfo into text ending in "apiusers/babies". With the default
     * value, every derived field gets a single slash between the "app-rest" segment and its own
     * path.
     */
    public  static final String baseUrl = System.getProperty("eduapp.baseUrl", "https://api.eduapp.example/app-rest/");
    /**
     * audioUrl and getTokenUrl are compile-time constants, so javac copies their text into every
     * class that reads them, and changing either one means recompiling those readers too. audioUrl
     * ends with '/', ready for a relative path to be appended.
     */
    public  static final String audioUrl = "http://media.eduapp.example/vod/";
    /**
     * getTokenUrl is a full address on a separate host and does not depend on baseUrl, so the
     * eduapp.baseUrl property leaves it unchanged. The same holds for followUrl and dynamicUrl
     * below, which also differ from audioUrl in having no trailing '/'.
     */
    public  static  final String getTokenUrl = "https://vcloud.163.com/app/vod/thirdpart/user/create";



    //跟读列表计划封面(云存储)
    public  static  String followUrl = "https://oss-bucket.eduapp.example";
    //云存储资源绝对路径
    public  static  String dynamicUrl = "https://oss.eduapp.example";
    //免登录获取短信验证码
    public  static String getPhoneVerificationCode = baseUrl + "noauth/sms/send?";
    //注册账号
    public  static String toRegisterAccount = baseUrl + "noauth/users/basic";
    //获取当前用户基本信息
    public  static String getUserMainInfo = baseUrl + "users/";
    //修改当前用户基本信息
    public  static String modifyUserMainInfo = baseUrl + "users/";
    //手机号验证码登录
    public  static String certificationLogin = baseUrl + "auth?";
    //忘记密码
    public  static String modifyLoginPass  = baseUrl  + "noauth/reset-pwd?";
    //创建孩子信息
    public  static String createBabyInfo = baseUrl  + "users/babies";
    //获取阿里云临时授权凭证
    public  static String getStsAccreditInfo = baseUrl + "oss/osssts?";
    //获取产品列表
    public  static  String getTextbookInfo = baseUrl + "noauth/textBooks?";
    //添加商品到购物车
    public  static  String  addShopToCar = baseUrl +"carts/";
    //获取bannner资源信息
    public  static  String  getBannerResource = baseUrl + "banners?";
    //获取我的收货地址列表信息
    public  static String  getAddressListInfo = baseUrl + "users/";
    //添加新的收货地址信息
    public  static String  addNewAddress = baseUrl + "users/";
    //修改地址信息
    public  static String  modifyAddress = baseUrl + "users/";
    //删除地址
    public  static String  deleteAddress = baseUrl + "users/addresses/";
    //获取用户购物车信息
    public  static  String  getShopCarInfo = baseUrl + "carts/";
    //修改购物车信息
    public  static  String  modifyShopCarInfo = baseUrl  + "carts/";
    //删除购物车商品
    public  static  String deleteShopGoods = baseUrl + "carts/";
    //获取购物车结算信息
    public  static  String  getShopCarSettlement = baseUrl + "carts/settlement/";
    //创建孩子信息
    public  static  String createUserBabyInfo = baseUrl + "users/";
    //获取孩子列表信息
    public  static  String  getBabyListInfo = baseUrl + "users/";
    //删除孩子信息
    public  static  String  deleteBabyInfo = baseUrl + "users/babies/";
    //修改孩子信息
    public  static  String  modifyBabyInfo = baseUrl + "users/";
    //添加用户家庭成员
    public  static  String  addUserFamily = baseUrl + "users/";
    //获取家庭列表
    public  static  String  getFamilyList = baseUrl + "users/";
    //删除家庭成员
    public  static  String  deleteUserFamily = baseUrl + "users/families/";
    //提交订单信息
    public  static  String  commitOrderInfo = baseUrl + "users/orders";
    //修改订单
    public  static  String  modifyOrderInfo = baseUrl + "users/orders/";
    //订单查询
    static  public  String  getAllOrderInfo = baseUrl + "users/orders?";
    //删除订单
    static  public  String  deleteOrder = baseUrl + "users/orders/";
    //用户是否收藏资源
    static  public  String  judgeOrnotCollect = baseUrl +  "favorites/";
    //收藏资源
    static  public  String  collectResource = baseUrl + "favorites/";
    //取消收藏资源
    static  public  String  deleteCollectResource = baseUrl + "favorites/";
    //获取个人收藏列表
    static  public  String  getCollectionList = baseUrl + "favorites/";
    //获取我的下级用户列表
    static  public  String  getMyLowerUser  =  baseUrl + "users/";
    //获取资源objectKey
    static  public  String getOssObjectKey  =  baseUrl + "oss/ossfilekey?";
    //获取地区编码
    static  public  String getPCACode  =  baseUrl + "region/";
    //用户实名认证信息
    static  public  String certificationIdInfo  =  baseUrl + "users/";
    //用户扩展信息
    static  public  String userExpandInfo  =  baseUrl + "users/";
    //申请发言人
    static  public  String applySpokenMan  =  baseUrl + "benefit/";
    //获取实名认证信息
    static  public  String getUserRealNameInfo  =  baseUrl + "users/";
    //获取当前发言人数量
    static  public  String currentSpokeSum  =  baseUrl + "benefit/promoters/number";
    //用户申请合作人
    static  public  String applyPartnerMan  =  baseUrl + "partner/";
    //获取申请合作人信息
    static  public  String getPartnerApplyInfo  =  baseUrl + "partner/application?";
    //上传合作人申请资料
    static  public  String uploadCredentials  =  baseUrl + "partner/application/";
    //支付宝支付回调
    static  public  String  payConfirm = baseUrl + "payResult/alipay";
    //创建跟读计划
    static  public  String createFollowReadPlan = baseUrl + "read/";
    //获取跟读计划
    static  public  String  getFollowReadPlans = baseUrl + "read/";
    //删除跟读计划
    static  public  String  deleteFollowReadPlans = baseUrl + "read/";
    //修改跟读计划
    static  public  String  modifyFollowReadPlans = baseUrl + "read/";
    //获取跟读计划详情数据
    static  public  String  followReadPlansDetailData = baseUrl + "read/";
    //获取跟读播放数据
    static  public  String  followReadPlayData = baseUrl + "read/";
    //获取该书籍的所有跟读计划列表
    static  public  String  getThreadAllBooks = baseUrl + "read/";
    //调整跟读进度数据
    static  public  String  adjustThreadDatas = baseUrl + "read/";
    //获取用户所有的教材数据
    static  public  String  getUserAllBooks = baseUrl + "noauth/textBooks/";
    //获取产品组列表
    static  public  String  getProductInfo = baseUrl + "noauth/product?";
    //获取产品详细信息
    static  public  String  getSingleProductInfo = baseUrl + "noauth/product/";
    //获取产品详细包含课程列表信息
    static  public  String  getProductContaintCourse = baseUrl + "noauth/product-detail/";
    //获取教材类型对应的课程列表信息
    static  public  String  getCourseDetailData = baseUrl + "course/";
    //我的推广详情
    static  public  String  getCommissionRecordList = baseUrl + "benefit/";
    //获取阿里支付宝的订单信息
    static  public  String  getAlipayOrderInfo = baseUrl + "noauth/alipay/";
    //微信订单统一下单请求数据
    static  public  String  getWXRequestData = baseUrl + "pay/generateWeChatOrder?";
    //获取合作人等级信息
    static  public  String  getPartnerLevel = baseUrl + "partner/config?";
    //下线获取推送列表
    static  public  String  getPartnerPushList = baseUrl + "partner/benefit/";
    //版本更新
    static  public  String  versionUpload = baseUrl + "program/version";
    //确认接受邀请人
    static  public  String  confirmInvite = baseUrl + "users/";
    //导入老版移动数据
    static  public  String  importOldUserData = baseUrl + "read/";
    //当前合作人数量
    static  public  String  currentPartnerNum = baseUrl + "benefit/partner/number";
    //合作人支付成功后确认
    static  public  String  partnerPayResultConfirm = baseUrl + "partner/application/";
    //用户每日签到
    static  public  String  userDaySignIn = baseUrl  + "signIn/";
    //用户签到获取总积分
    static  public  String userSignInAllCredit  = baseUrl + "signIn/";
    //获取课程列表
    static  public  String  getCourseList = baseUrl + "noauth/courses?";
    //获取用户课程数量
    static  public  String  getCourseNum = baseUrl + "users/";
    //获取课程所有内容列表
    static public  String getCourseSectionList = baseUrl + "course/";
    //获取课程详细信息
    static public  String  getCourseSectionDetail = baseUrl + "course/";
    //用户日志栏目
    static public  String  userDiary = baseUrl + "users/";
    //获取当前用户所有日志
    static public  String getUserAllDiaries = baseUrl + "users/diaries?";
    //删除成员日志
    static public  String deleteDiary = baseUrl + "users/diaries/";
    //成员日志详情
    static public  String getLogDetail = baseUrl + "users/diaries/";
    //最新资讯及广告列表
    static public  String getNewsAndNotice  = baseUrl + "noauth/notice?";
    //获取成员所有课程包
    static public  String getMyAllCourse  = baseUrl + "users/";
    //获取成员先配教材数量
    static public  String  getTextsNum = baseUrl + "noauth/textBooks/";
    //判断是否能查看当前栏目
    static public  String  checkProduct = baseUrl + "noauth/product/";
    //获取浏览数量
    static public  String  getLookCounts = baseUrl + "noauth/notice/";
    //免登录获取课程
    static public  String  getNoLoginCourse = baseUrl + "noauth/";
    //查看资讯详情
    static public  String  lookNewsDetailData = baseUrl + "noauth/notice/";
    //获取家庭关系列表
    static public  String getFamilyRelation = baseUrl + "dicts/";
    //用户意见反馈
    static public  String userFeedBack = baseUrl + "user/";
    //获取下一套课程预览信息
    static public  String getNextBuyCard = baseUrl + "noauth/product/";
    //判断是否提示用户购买下阶段课程
    static public  String promptUserBuyNext  = baseUrl + "noauth/product-detail/include?";
    //查询邀请人的信息
    static public  String getUserIdInfo  = baseUrl + "users/";
    //开始跟读
    static public  String beginFollow  = baseUrl + "read/";
    //结束跟读
    static public  String userEndFollow  = baseUrl + "read/";
    //用户每次扫描跟读首页
    static public  String userFollowFirstPage  = baseUrl + "read/";
    //用户刷新跟读分享数据
    static public  String userFollowReadShare  = baseUrl + "read/";
    //客户端没有计划新建默认计划
    static public  String createDefaultPlan  = baseUrl + "read/";
    //跟读计划置顶
    static public  String readPlanTop  = baseUrl + "read/";




}
