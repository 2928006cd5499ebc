/*
 * Retrofit declaration of the server endpoints, each returning an RxJava 1 Observable that
 * APIServiceManage wraps with threading and error mapping. Paths are relative to the base URL
 * built in RetrofitUtil. Form-encoded endpoints send their fields in parameter order, which the
 * password test checks literally as password, newPassword, token, organizationId. Feedback is the
 * one multipart endpoint.
 */
package com.zznet.info.libraryapi.net;

import com.zznet.info.libraryapi.net.bean.AppBean;
import com.zznet.info.libraryapi.net.bean.GroupsBean;
import com.zznet.info.libraryapi.net.bean.HeadImageBean;
import com.zznet.info.libraryapi.net.bean.ModuleBean;
import com.zznet.info.libraryapi.net.bean.ResetPassWordBean;
import com.zznet.info.libraryapi.net.bean.RestGetuiCid;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;
import com.zznet.info.libraryapi.net.bean.VersionBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;

public interface APIService {

    @FormUrlEncoded
    @POST("login")
    Observable<UserInfoBean> login(@Field("schoolCode") String schoolCode, @Field("account") String account, @Field("password") String password);

    /**
     * Read endpoints send token and organizationId as query parameters, not as form fields.
     */
    @GET("version")
    Observable<VersionBean> updateVersion(@Query("token") String token, @Query("organizationId") String organizationId);

    @GET("groups")
    Observable<GroupsBean> getGroup(@Query("token") String token, @Query("organizationId") String organizationId);

    @FormUrlEncoded
    @POST("getui/cid")
    Observable<RestGetuiCid> setGetuiCid(@Field("type") String type, @Field("cid") String cid, @Field("token") String token, @Field("organizationId") String organizationId);

    @GET("modules")
    Observable<ModuleBean> getModuleList(@Query("token") String token, @Query("organizationId") String organizationId);

    @GET("apps")
    Observable<AppBean> getAppList(@Query("token") String token, @Query("organizationId") String organizationId);

    @Multipart
    @POST("feedback")
    Observable<HeadImageBean> subFeedBack(@Part("token") RequestBody token, @Part("organizationId") RequestBody organizationId, @Part("userId") RequestBody userId,
                                          @Part("content") RequestBody content, @Part("tel") RequestBody tel, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("password")
    Observable<ResetPassWordBean> updatePassword(@Field("password") String password, @Field("newPassword") String newPassword, @Field("token") String token, @Field("organizationId") String organizationId);
}
