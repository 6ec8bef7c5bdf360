package com.jalnonex.net.api;

import com.jalnonex.data.AbsFeedBean;
import com.jalnonex.data.AuthBody;
import com.jalnonex.data.ColdStartBean;
import com.jalnonex.data.DynamicInfo;
import com.jalnonex.data.FirstLevelCmtBean;
import com.jalnonex.data.FullUserInfoBean;
import com.jalnonex.data.GoodsDetailBean;
import com.jalnonex.data.GoodsInfoBean;
import com.jalnonex.data.HttpBean;
import com.jalnonex.data.KeyWordsMatchResult;
import com.jalnonex.data.LikeAndCollectBean;
import com.jalnonex.data.PostCallBackBean;
import com.jalnonex.data.PublicData;
import com.jalnonex.data.PublicDataSet;
import com.jalnonex.data.PublishCmtSuccessBean;
import com.jalnonex.data.PublishPostBody;
import com.jalnonex.data.PushData;
import com.jalnonex.data.PushsetResult;
import com.jalnonex.data.SearchHotResultBean;
import com.jalnonex.data.SecondLevelCmtBean;
import com.jalnonex.data.ShareInfoData;
import com.jalnonex.data.UploadPictureInfoBean;
import com.jalnonex.data.UserBindData;
import com.jalnonex.data.UserInfoBean;
import com.jalnonex.data.phonelogin.FeedBackBody;
import com.jalnonex.data.phonelogin.PhoneLoginBody;
import com.jalnonex.fragment.IndexDiscoverPicDetailFragment;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * 根据手机号码获取验证码
     */
    @GET("api/user/send_sms_code")
    Observable<HttpBean<Object>> getCode(@Query(value = "phone") String phone);

    /**
     * 获取公共的数据（hostUrl,appkey等）
     */
    @GET("api/jalnonex")
    Observable<HttpBean<PublicData>> getPublicData();

    /**
     * 获取公共的数据（tabList,searchKeywordsSwitch等）
     */
    @GET("api/version")
    Observable<HttpBean<PublicDataSet>> getPublicDataSet();

    /**
     * 绑定的第三方信息以及用户手机号（第三方信息可多个,手机号只有一个,type为2未绑定，type为1绑定）
     */
    @GET("api/user/get_bind_info")
    Observable<HttpBean<UserBindData>> getUserBindStatus();


    /**
     * 根据手机号和验证码登录（登录成功后客户端需保存用户的信息）
     */
    @POST("api/user/phone_login")
    Observable<HttpBean<UserInfoBean>> phoneLogin(@Body PhoneLoginBody phoneLoginBody);

    /**
     * 第三方授权登录（登录成功后客户端需保存用户的信息）
     * oauth_login    	授权登录
     * oauth_get_phone 	授权后获取手机号
     * oauth_confirm 	手机号校验并登录注册
     */
    @POST("api/user/oauth_login")
    Observable<HttpBean<UserInfoBean>> oauthLogin(@Body AuthBody authBody);

    /**
     * 绑定第三方
     */
    @POST("api/user/bind_oauth_account")
    Observable<HttpBean<Object>> bindOauth(@Body AuthBody authBody);

    /**
     * 绑定手机
     */
    @POST("api/user/bind_phone")
    Observable<HttpBean<Object>> bindPhoneNum(@Body PhoneLoginBody phoneLoginBody);

    /**
     * 放开/拉黑某个用户
     *
     * @param userId user_id 用户id
     * @param type   type 1：拉黑，2：放开
     */
    @GET("api/user/black_set")
    Observable<HttpBean<Object>> blackSet(@Query(value = "user_id") String userId, @Query(value = "type") int type);

    /**
     * 修改手机号之：获取旧手机号验证码后，验证输入的验证码是否正确
     *
     * @param phone 客户输入的手机号
     * @param code  输入的验证码
     */
    @GET("api/user/check_origin_phone")
    Observable<HttpBean<Object>> checkOriginPhone(@Query(value = "phone") String phone,
                                                  @Query(value = "code") String code);

    /**
     * 修改手机号之：修改手机号码
     *
     * @param phone 客户输入的手机号
     * @param code  输入的验证码
     */
    @GET("api/user/change_phone")
    Observable<HttpBean<Object>> changePhoneNum(@Query(value = "phone") String phone,
                                                @Query(value = "code") String code);

    /**
     * 获取我的推送设置状态。
     *
     * @param userId user_id 用户id 不携带默认本人用户id
     */
    @GET("api/user/get_extra_setting")
    Observable<HttpBean<PushsetResult>> getPushSet(@Query(value = "user_id") String userId);

    /**
     * 推送设置。
     *
     * @param type   type 1：新视频推送通知，2：免打扰模式
     * @param status status 0：关，1：开
     */
    @GET("api/user/set_extra_setting")
    Observable<HttpBean<Object>> pushSet(@Query(value = "type") int type, @Query(value = "status") int status);

    /**
     * 关注某个用户
     *
     * @param userId user_id 用户id
     * @param type   type 1：关注，2：取消关注
     */
    @GET("api/user/attention_set")
    @Headers({"RequestType:SkipCommonParamer"})
    Observable<HttpBean<AbsFeedBean<Object>>> setAttention(@Query(value = "user_id") String userId, @Query(value = "type") int type);

    /**
     * 获取本人的关注
     *
     * @param page page 当前页
     */
    @GET("api/user/my_following")
    Observable<HttpBean<AbsFeedBean<UserInfoBean.LoginInfoBean.UserBean>>> getUserAttention
    (@Query(value = "page") int page, @Query(value = "user_id") String userId);

    /**
     * 获取本人的粉丝
     *
     * @param page page 当前页
     */
    @GET("api/user/my_fans")
    Observable<HttpBean<AbsFeedBean<UserInfoBean.LoginInfoBean.UserBean>>> getUserFans
    (@Query(value = "page") int page, @Query(value = "user_id") String userId);


    /**
     * 获取关注页feed流
     *
     * @param page page 当前页
     */
    @GET("api/attention/feed")
    @Headers({"RequestType:SkipCommonParamer"})
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getAttentionFeed(@Query(value = "page") int page, @Query(value = "page_size") int page_size);


    /**
     * 获取图片或视频的上传
     *
     * @param width  图片宽
     * @param height 图片高
     */
    @GET("api/user/upload_icon_info")
    Observable<HttpBean<UploadPictureInfoBean>> getUploadHeadInfo(@Query(value = "width") int width, @Query(value = "height") int height);

    /**
     * 上传图片或视频给服务端报告结果
     *
     * @param fileName fileName 图片或视频的名字
     * @param status   status 1：成功
     */
    @GET("api/user/report_upload_icon")
    Observable<HttpBean<Object>> reportUploadHeadStatus(@Query(value = "fileName") String fileName, @Query(value = "status") int status);


    /**
     * 获取用户详情主页信息
     *
     * @param userId user_id 用户id 不携带默认本人用户id
     */
    @GET("api/user/info")
    Observable<HttpBean<FullUserInfoBean>> getUserInfo(@Query(value = "user_id") String userId);

    /**
     * @param source  source 1：视频，2：评论，3：用户
     * @param type    type 类型 （ad广告 porn色情  弱智  attack攻击谩骂  spam恶意广告  other其他）   source=1或者2没有用户个人中心这个类型
     * @param content content 内容 type=other的时候必填
     * @param id      id 视频id或者评论id（二级评论id）
     */
    @FormUrlEncoded
    @POST("api/tip_off")
    Observable<HttpBean<Object>> report(@Field(value = "source") int source, @Field(value = "type") String type,
                                        @Field(value = "content") String content, @Field(value = "id") String id);

    /**
     * 拉取推荐流（首页的视频详情也使用这请求）。
     *
     * @param page page 当前页
     */
    @GET("api/discovery/feed")
    @Headers({"RequestType:SkipCommonParamer"})
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getDiscoverFeed(@Query(value = "page") int page);

    /**
     * 用户的历史视频
     *
     * @param page    当前页
     * @param user_id 用户id
     */
    @GET("api/post/user_history")
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getUserHistory(@Query(value = "page") int page, @Query(value = "user_id") String user_id);

    /**
     * 设置点赞或踩
     *
     * @param post_id      post_id 视频id
     * @param type         type 1：点赞，2：取消点赞,3:踩，4：取消踩
     * @param post_user_id 视频的作者
     */
    @GET("api/post/like_set")
    Observable<HttpBean<Object>> setLike(@Query(value = "post_id") String post_id,
                                         @Query(value = "type") int type,
                                         @Query(value = "post_user_id") String post_user_id);

    /**
     * Dislike has its own endpoint but takes the same post_id, type and post_user_id query
     * parameters as setLike.
     */
    @GET("api/post/dislike_set")
    Observable<HttpBean<Object>> setDislike(@Query(value = "post_id") String post_id,
                                            @Query(value = "type") int type,
                                            @Query(value = "post_user_id") String post_user_id);

    /**
     * 设置收藏
     *
     * @param post_id      post_id 视频id
     * @param type         type 1：收藏，2：取消收藏,
     * @param post_user_id 视频的作者
     */
    @GET("api/post/favorite_set")
    Observable<HttpBean<Object>> setFavorite(@Query(value = "post_id") String post_id,
                                             @Query(value = "type") int type,
                                             @Query(value = "post_user_id") String post_user_id);

    /**
     * 联想搜索标签
     */
    @GET("api/search/hot_words")
    Observable<HttpBean<SearchHotResultBean>> getSearchLabelResult();

    /**
     * 搜索联想关键字
     *
     * @param keywords 关键字（1:改变则拉取 2:空则不拉取）
     */
    @GET("/api/search/keywords")
    Observable<HttpBean<KeyWordsMatchResult>> getSearchWord(@Query(value = "keywords") String keywords);

    /**
     * 视频的分享数
     *
     * @param post_id post_id 视频id,
     */
    @GET("api/post/share")
    Observable<HttpBean<Object>> pushShareResult(@Query(value = "post_id") String post_id);

    /**
     * 获取单个视频的详细信息
     *
     * @param post_id post_id 视频id,
     */
    @GET("api/post/info")
    Observable<HttpBean<PushData>> getPushGoodsDetail(@Query(value = "post_id") String post_id);

    /**
     * 获取视频的分享信息
     *
     * @param post_id post_id 视频id,
     */
    @GET("api/post/get_share")
    Observable<HttpBean<ShareInfoData>> getShareResult(@Query(value = "post_id") String post_id);


    /**
     * 退出登录
     */
    @GET("api/user/logout")
    Observable<HttpBean<Object>> logout(@Query(value = "p_u_token") String p_u_token);


    /**
     * 获取我的收藏
     */
    @GET("api/post/my_favorite")
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getMyFavorite(@Query(value = "page") int page);

    /**
     * 获取用户发布的动态消息
     */
    @GET("api/user/get_dynamic_info")
    Observable<HttpBean<DynamicInfo>> getDynamicInfo();

    /**
     * 拉取相关推荐(视频)
     *
     * @param source  *  @Param 当source=0 为搜索页面请传参keywords(关键字) (非必传)
     *                *  @Param 当source=1 为个人中心(本人) 传参user_id(用户id) (非必传)
     *                *  @Param 当source=2 为我收藏的(本人) 不传参user_id(用户id) (默认登录人的user_id)
     *                *  @Param 当source=3 为个人中心(他人) 传参user_id(用户id) (必传)
     *                *  @Param 当source=4 为他人收藏的 传参user_id(用户id) (必传)
     * @param post_id post_id 视频id,
     */
    @GET("api/related/video")
    @Headers({"RequestType:SkipCommonParamer"})
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getRelatedVideo(@Query(value = "page") int page, @Query(value = "post_id") String post_id, @Query(value = "source") @IndexDiscoverPicDetailFragment.SOURCE int source);

    /**
     * 混合
     */
    @GET("api/related/mix")
    @Headers({"RequestType:SkipCommonParamer"})
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getMixFeed(@Query(value = "page") int page, @Query(value = "post_id") String post_id, @Query(value = "source") @IndexDiscoverPicDetailFragment.SOURCE int source);

    /**
     * 拉取视频评论
     *
     * @param post_id post_id 视频的id
     * @param page    page 当前页
     */
    @GET("api/comment/list_one")
    Observable<HttpBean<AbsFeedBean<FirstLevelCmtBean>>> getFirstLevelCmtFeed(@Query(value = "post_id") String post_id, @Query(value = "page") int page);


    /**
     * 拉取二级评论
     *
     * @param cmt_id 视频评论的id
     * @param page   page 当前页
     */
    @GET("api/comment/list_two")
    Observable<HttpBean<AbsFeedBean<SecondLevelCmtBean>>> getSecondLevelCmtFeed(@Query(value = "cmt_id") String cmt_id, @Query(value = "page") int page);


    /**
     * 设置评论的点赞
     *
     * @param user_id 用户id
     * @param cmt_id  评论id
     * @param type    type 1：点赞，2：取消点赞
     */
    @GET("api/comment/like_set")
    Observable<HttpBean<Object>> likeSetComment(@Query(value = "user_id") String user_id,
                                                @Query(value = "cmt_id") String cmt_id,
                                                @Query(value = "type") int type);


    /**
     * 添加视频评论
     *
     * @param post_id      post_id 视频的id
     * @param reply_cmt_id reply_cmt_id 回复评论的id
     * @param one_cmt_id   one_cmt_id 该评论所属一级评论的id，无则为0
     * @param content      content 内容
     */
    @FormUrlEncoded
    @POST("api/comment/add")
    Observable<HttpBean<PublishCmtSuccessBean>> addComment(@Field(value = "post_id") String post_id, @Field(value = "reply_cmt_id") String reply_cmt_id,
                                                           @Field(value = "one_cmt_id") String one_cmt_id, @Field(value = "content") String content);


    /**
     * 删除视频评论
     *
     * @param post_id      视频的id
     * @param cmt_id       评论的id
     * @param one_cmt_id   所属一级评论id
     * @param post_user_id 视频的作者id
     * @param cmt_user_id  评论的作者id
     */
    @GET("api/comment/del")
    Observable<HttpBean<Object>> delComment(@Query(value = "post_id") String post_id,
                                            @Query(value = "cmt_id") String cmt_id,
                                            @Query(value = "one_cmt_id") String one_cmt_id,
                                            @Query(value = "post_user_id") String post_user_id,
                                            @Query(value = "cmt_user_id") String cmt_user_id);

    /**
     * 删除视频
     *
     * @param post_id 视频的id
     */
    @GET("api/post/del")
    Observable<HttpBean<Object>> delPost(@Query(value = "post_id") String post_id);

    /**
     * 获取获赞和收藏列表
     */
    @GET("/api/user/liked_favorite_list")
    Observable<HttpBean<AbsFeedBean<LikeAndCollectBean>>> getLikedAndFavoriteList(@Query(value = "page") int page);

    /**
     * 获取新评论列表
     */
    @GET("/api/user/new_comment_list")
    Observable<HttpBean<AbsFeedBean<LikeAndCollectBean>>> getNewCommentList(@Query(value = "page") int page);

    /**
     * 获取新粉丝列表
     */
    @GET("/api/user/new_fans_list")
    Observable<HttpBean<AbsFeedBean<LikeAndCollectBean>>> getNewFansList(@Query(value = "page") int page);

    /**
     * 查询本人的黑名单列表
     */
    @GET("api/user/my_black")
    Observable<HttpBean<AbsFeedBean<UserInfoBean.LoginInfoBean.UserBean>>> getBlackList(@Query(value = "page") int page);


    /**
     * 查询 用户本人的搜索结果
     */
    @GET("/api/search/user")
    Observable<HttpBean<AbsFeedBean<UserInfoBean.LoginInfoBean.UserBean>>> getSearchUserResult(@Query(value = "page") int page, @Query(value = "keywords") String keywords);

    /**
     * 查询 用户视频的搜索结果
     */
    @GET("/api/search/post")
    Observable<HttpBean<AbsFeedBean<GoodsDetailBean>>> getSearchPostResult(@Query(value = "page") int page, @Query(value = "keywords") String keywords);

    /**
     * 用户经纬度上传
     */
    @POST("api/setLongitudeAndLatitude")
    Observable<HttpBean<Object>> uploadLongitudeAndLatitude(@Query(value = "longitude") String longitude,@Query(value = "latitude") String latitude);


    /**
     * 获取解绑淘宝链接的
     */
    @POST("api/goods/info")
    @FormUrlEncoded
    Observable<HttpBean<GoodsInfoBean>> getGoodsInfo(@Field(value = "resource_url") String resource_url);


    /**
     * 上传视频的审核
     *
     * @param post_id  视频id
     * @param fileName 视频的地址
     * @param status   status 1：成功
     */
    @GET("api/post/report_upload")
    Observable<HttpBean<Object>> uploadReport(@Query(value = "post_id") String post_id,
                                              @Query(value = "file_name") String fileName,
                                              @Query(value = "status") int status);

    /**
     * 客户反馈
     */
    @POST("api/advice_feedback")
    Observable<HttpBean<Object>> userFeedBack(@Body FeedBackBody feedBackBody);

    /**
     * 发布视频
     */
    @POST("api/post/add")
    Observable<HttpBean<PostCallBackBean>> publishPost(@Body PublishPostBody body);

    /**
     * Sent as a form body with type and con as fields, so a null con is left out of the body.
     */
    @POST("api/user/mod")
    @FormUrlEncoded
    Observable<HttpBean<Object>> modifyUserInfo(@Field(value = "type") int type,
                                                @Field(value = "con") String con);


    /**
     * PS : 暂无用户信息的时候调用此接口
     */
    @GET("api/user/coldstart")
    @Headers({"RequestType:SkipCommonParamer"})
    Observable<HttpBean<AbsFeedBean<ColdStartBean>>> getColdStart(@Query(value = "page") int page);

}
