/*
 * Turns server JSON responses into model beans. Each static method takes an org.json JSONObject,
 * turns it back into text with toString, and hands that text to fastjson's JSON.parseObject, which
 * fills one bean class that is then returned. The methods share no state and can be called in any
 * order.
 */
package com.valtabex.hp.educationchild.base;

import com.alibaba.fastjson.JSON;
import com.valtabex.hp.educationchild.model.AddressBean;
import com.valtabex.hp.educationchild.model.BannerBean;
import com.valtabex.hp.educationchild.model.ExpandInfoBean;
import com.valtabex.hp.educationchild.model.LoginBean;
import com.valtabex.hp.educationchild.model.OssBean;
import com.valtabex.hp.educationchild.model.ProductDetailBean;
import com.valtabex.hp.educationchild.model.RealNameBean;
import com.valtabex.hp.educationchild.model.TextbookDetailBean;
import com.valtabex.hp.educationchild.model.TextbookModel;
import com.valtabex.hp.educationchild.model.UserInfoBean;

import org.json.JSONObject;

/**
 * Every method is static, so callers use the class without creating an instance.
 */
public class BaseDataService {

    //解析用户基本信息
    public static LoginBean getAllLoginInfo(JSONObject content){
        // A null content throws NullPointerException at content.toString() instead of returning
        // null. The same holds for every method below.
        LoginBean info = JSON.parseObject(content.toString(),LoginBean.class);
        return info;
    }

    //解析用户详细信息
    public static UserInfoBean getUserInfo(JSONObject content){
        UserInfoBean info = JSON.parseObject(content.toString(),UserInfoBean.class);
        return info;
    }

    //解析OSS STS权限信息
    public static OssBean getOssInfo(JSONObject content){
        OssBean info = JSON.parseObject(content.toString(),OssBean.class);
        return info;
    }

    //解析返回的获取产品列表信息
    public static TextbookModel getTextbookInfo(JSONObject content){
        // fastjson matches JSON keys to bean properties by name, so a bean field with no matching
        // key keeps its default value.
        TextbookModel info = JSON.parseObject(content.toString(),TextbookModel.class);
        return info;
    }

    //解析教材详细信息
    public static TextbookDetailBean getTextbookDetail(JSONObject content){
        TextbookDetailBean info = JSON.parseObject(content.toString(),TextbookDetailBean.class);
        return info;
    }

    //解析产品详细信息
    public static ProductDetailBean getProductDetail(JSONObject content){
        ProductDetailBean info = JSON.parseObject(content.toString(),ProductDetailBean.class);
        return info;
    }

    //解析banner资源信息
    public static BannerBean getBannerResource(JSONObject content){
        BannerBean info = JSON.parseObject(content.toString(),BannerBean.class);
        return info;
    }

    //解析我的收货地址信息列表
    public static AddressBean getAddressList(JSONObject content){
        AddressBean info = JSON.parseObject(content.toString(),AddressBean.class);
        return info;
    }

    //解析返回的用户扩展数据
    public static ExpandInfoBean getUserExpand(JSONObject content){
        ExpandInfoBean info = JSON.parseObject(content.toString(),ExpandInfoBean.class);

        return info;
    }

    //解析用户实名认证信息
    public static RealNameBean getRealNameInfo(JSONObject content){
        // As in the other methods, the response is parsed twice: once into the JSONObject by the
        // caller, and once here from its text into the bean.
        RealNameBean info = JSON.parseObject(content.toString(),RealNameBean.class);
        return info;
    }
}
