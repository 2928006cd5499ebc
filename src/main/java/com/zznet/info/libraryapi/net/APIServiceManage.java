/*
 * Wraps APIService: each public method builds a fresh Retrofit proxy, calls the matching endpoint
 * and passes the result through schedule. schedule subscribes on the io scheduler, delivers on the
 * Android main thread, and replaces any error with an Exception whose message is the server's msg
 * field when one can be read. Retrofit's RxJava Observables are cold, so nothing is sent until a
 * caller subscribes.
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
import com.zznet.info.libraryapi.net.utils.RetrofitUtil;

import org.json.JSONObject;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 接口调用：每个请求在 io 线程执行，结果回到主线程；服务器返回的 {"msg"} 作为错误信息
 */
public class APIServiceManage {

    /**
     * A new proxy per call, so a change to RetrofitUtil.API_HOST applies to the next request.
     */
    private APIService api() {
        return RetrofitUtil.create(APIService.class);
    }

    private <T> Observable<T> schedule(Observable<T> observable) {
        // The error mapping sits before observeOn, so the wrapped error also arrives on the main
        // thread; the original throwable is kept as its cause.
        return observable.onErrorResumeNext(new Func1<Throwable, Observable<T>>() {
            @Override
            public Observable<T> call(Throwable e) {
                return Observable.error(new Exception(message(e), e));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * For an HttpException the error body is parsed as JSON and its msg is returned; a 400 with
     * body {"msg":"原密码错误"} yields that text. A null body, a body that is not JSON, or one without
     * msg throws inside the try and falls through to the exception's own message.
     */
    private static String message(Throwable e) {
        if (e instanceof HttpException) {
            try {
                return new JSONObject(((HttpException) e).response().errorBody().string()).getString("msg");
            } catch (Exception ignored) {
            }
        }
        return e.getMessage();
    }

    private static RequestBody text(String value) {
        // Null becomes an empty text part rather than a missing one, so every text field of the
        // feedback form is sent.
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }

    public Observable<UserInfoBean> login(String schoolCode, String account, String password) {
        return schedule(api().login(schoolCode, account, password));
    }

    public Observable<VersionBean> updateVersion(String token, String organizationId) {
        return schedule(api().updateVersion(token, organizationId));
    }

    public Observable<GroupsBean> getGroup(String token, String organizationId) {
        return schedule(api().getGroup(token, organizationId));
    }

    public Observable<RestGetuiCid> setGetuiCid(String type, String cid, String token, String organizationId) {
        return schedule(api().setGetuiCid(type, cid, token, organizationId));
    }

    public Observable<ModuleBean> getModuleList(String token, String organizationId) {
        return schedule(api().getModuleList(token, organizationId));
    }

    public Observable<AppBean> getAppList(String token, String organizationId) {
        return schedule(api().getAppList(token, organizationId));
    }

    public Observable<HeadImageBean> subFeedBack(String token, String organizationId, String userId, String content, String tel, String picPath) {
        MultipartBody.Part file = null;
        // A null or empty picPath means no picture and a null part. Otherwise the file is sent as
        // image/jpeg under form name file with its own name, so p.jpg gives filename="p.jpg".
        if (picPath != null && !picPath.isEmpty()) {
            File pic = new File(picPath);
            file = MultipartBody.Part.createFormData("file", pic.getName(), RequestBody.create(MediaType.parse("image/jpeg"), pic));
        }
        return schedule(api().subFeedBack(text(token), text(organizationId), text(userId), text(content), text(tel), file));
    }

    public Observable<ResetPassWordBean> updatePassword(String password, String newPassword, String token, String organizationId) {
        return schedule(api().updatePassword(password, newPassword, token, organizationId));
    }
}
