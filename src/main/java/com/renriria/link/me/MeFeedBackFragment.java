/*
 * Lets the user send feedback text, a phone number and an optional picture, and uploads them
 * through APIServiceManage.subFeedBack. The picture path is not kept in this activity but in the
 * LinkApplication instance. Tapping the preview opens FeedBackSelectPicDialog, and when any
 * request returns result code 30003 the stored path is turned into a file URI and shown with
 * Fresco. Saving needs a picture path or non-empty text. On success the local picture file is
 * deleted, the stored path is reset to an empty string and the screen closes two seconds later.
 */
package com.renriria.link.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renriria.link.R;
import com.renriria.link.base.BaseActivity;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.common.dialog.FeedBackSelectPicDialog;
import com.renriria.link.microblog.AlbumActivity;
import com.renriria.link.utils.CacheUtils;
import com.renriria.link.utils.ToastUtil;
import com.renriria.link.utils.UmUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zznet.info.libraryapi.net.APIServiceManage;
import com.zznet.info.libraryapi.net.bean.HeadImageBean;
import com.zznet.info.libraryapi.net.bean.UserInfoBean;
import com.zznetandroid.libraryutils.ZZFileSdkUtil;
import com.zznetandroid.libraryutils.ZZTextUtil;
import com.zznetandroid.libraryutils.logger.Logger;

import java.io.File;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 用户反馈
 */
public class MeFeedBackFragment extends BaseActivity implements View.OnClickListener {
    public static final String Tag = MeFeedBackFragment.class.getSimpleName();
    /**
     * Created in onCreate and used only by saveFeedBack to build the upload request.
     */
    private APIServiceManage serviceManage;

    @BindView(R.id.me_tel)
    public EditText me_tel;

    @BindView(R.id.me_feedback_img)
    public SimpleDraweeView me_feedback_img;

    @BindView(R.id.me_feedback_back_btn)
    public LinearLayout me_feedback_back_btn;
    @BindView(R.id.feedBackText)
    public EditText feedBackText;

    /**
     * Application object that carries the selected picture path, token, school code and user id
     * between this screen and the picture picker.
     */
    private LinkApplication linkApplication;


    //图库
    private final int PHOTO_REQUEST_GALLERY = 1002;
    private final int PHOTO_REQUEST_TAKEPHOTO = 1001;
    /**
     * Camera output file, set each time the camera option is chosen.
     */
    private File tempFile;

    @Override
    public void findView() {
    }

    @Override
    public void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me_feedback);
        super.onCreate(savedInstanceState);

        // Binding has to follow setContentView, because the generated binding looks the views up
        // in the inflated layout and throws if one is missing. It also wires the save button to
        // saveFeedBackBtn.
        ButterKnife.bind(this);
        linkApplication = (LinkApplication) getApplication();

        serviceManage = new APIServiceManage();
    }

    /**
     * 保存用户反馈
     */
    @OnClick(R.id.saveFeedBackBtn)
    void saveFeedBackBtn() {

        Logger.d("==============getSchoolCode==============" + linkApplication.getSchoolCode());
        Logger.d("==============getUserId==============" + linkApplication.getUserID());
        Logger.d("==============feedBackText==============" + feedBackText.getText());
        Logger.d("==============me_tel==============" + me_tel.getText());

        // Input is rejected only when both the picture path and the text are empty, and the phone
        // field is never checked. For example, text "slow login" with no picture is sent with an
        // empty phone and an empty path.
        if (ZZTextUtil.isEmpty(linkApplication.getSelectImg()) && ZZTextUtil.isEmpty(feedBackText.getText().toString())) {
            ToastUtil.showShort(getApplicationContext(), getString(R.string.MeFeedBack_tipe));
        } else {
            //没有图片时上传空路径
            if (ZZTextUtil.isEmpty(linkApplication.getSelectImg())) {
                // Stores an explicit empty string so the request below is given "" rather than
                // whatever empty value was held.
                linkApplication.setSelectImg("");
            }
            Logger.d("==============getSelectImg==============" + linkApplication.getSelectImg());
            //上传文件
            saveFeedBack(linkApplication.getToken(), linkApplication.getSchoolCode(), linkApplication.getUserID(),
                    feedBackText.getText().toString(), me_tel.getText().toString(), linkApplication.getSelectImg());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the phone keypad type and both listeners are set again each
        // time the screen returns. Setting them again just replaces the same values.
        me_tel.setInputType(InputType.TYPE_CLASS_PHONE);
        me_feedback_back_btn.setOnClickListener(this);
        me_feedback_img.setOnClickListener(this);
    }

    @Override
    public void registerEvents() {
    }

    @Override
    public void initViewData() {
    }

    @Override
    public void UmAppDataResume() {
        UmUtil.getDefault().OnFragmentResume("主页-应用中心");
    }

    @Override
    public void UmAppDataPause() {
        UmUtil.getDefault().OnFragmentPause("主页-应用中心");
    }

    @Override
    public void onClick(View v) {
        // Handles the back button and the preview image, whose listeners are set in onStart.
        switch (v.getId()) {
            case R.id.me_feedback_back_btn:
                finish();
                break;
            case R.id.me_feedback_img:
                //设置类型
                linkApplication.setMainNavigationType("feedBackImg");
                //选择图片
                Intent intentDialog = new Intent(this,FeedBackSelectPicDialog.class);
                startActivityForResult(intentDialog,30001);
                break;
            case R.id.camer_type: //拍照
                Intent cameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The name from getPhotoFileName is fixed, so each capture overwrites the same
                // file in the disk cache directory.
                tempFile = new File(ZZFileSdkUtil.getDiskCacheDir(this), getPhotoFileName());
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(cameraIntent, PHOTO_REQUEST_TAKEPHOTO);
                break;
            case R.id.photo_type: //相册
                Intent albumIntent = new Intent(this, AlbumActivity.class);
                albumIntent.putExtra("photoType", "mehead");
                startActivityForResult(albumIntent, PHOTO_REQUEST_GALLERY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is tested. The image path comes from linkApplication, not from the
        // returned Intent, so data is not read here.
        if (resultCode == 30003) {
            userInfoBean = (UserInfoBean) CacheUtils.getInstance().getACache().getAsObject("constant_link_useinfofeedback");

            //图库图片地址
            Logger.d("======onActivityResult=====url=============" + linkApplication.getSelectImg());

            Uri uri = Uri.parse("file://" + linkApplication.getSelectImg());
            //清空图片
            cleanUi(uri);
            //加载图片
            setmFeedBackPhotoUrl(uri);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveFeedBack(String token, String schoolCode, String userId, String content, String tel, final String picPath) {
        // The loading dialog shown here is hidden inside the success callback below.
        showLoadingDialog();
        // newSubscriber comes from BaseActivity and wraps this Action1, which runs with the server
        // response.
        Subscription subscribe = serviceManage.subFeedBack(token, schoolCode, userId, content, tel, picPath).subscribe(newSubscriber(new Action1<HeadImageBean>() {
            @Override
            public void call(HeadImageBean baseBean) {
                ToastUtil.showLong(MeFeedBackFragment.this, "成功保存用户反馈");
                // The local picture is removed once the upload succeeds, and so is its path; for an
                // empty path the file does not exist and nothing is deleted.
                File f = new File(picPath);
                if (f.exists()) {
                    f.delete();
                    Logger.d("===保存用户反馈===删除图片==========");
                }
                linkApplication.setSelectImg("");
                hideLoadingDialog();
                // finish is posted 2000 ms later on the current thread's looper, so the success
                // toast appears over a still-open screen for that time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        }));
        // Registered with mCompositeSubscription, which is held by BaseActivity.
        mCompositeSubscription.add(subscribe);
    }

    /**
     * 拍照图片的文件名
     */
    private String getPhotoFileName() {
        // Fixed name, so only one camera capture is kept at a time.
        return "touxiang_link.jpg";
    }

    /**
     * 用户反馈图片展示
     */

    private void setmFeedBackPhotoUrl(Uri imageUri) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(imageUri)
                .build();

        // setOldController hands the view's current controller to the builder so Fresco can reuse
        // it. Tap-to-retry lets the user reload a failed image.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageUri)
                .setImageRequest(imageRequest)
                .setTapToRetryEnabled(true)
                .setOldController(me_feedback_img.getController())
                .build();

        me_feedback_img.setController(controller);
    }
}
