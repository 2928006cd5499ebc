package com.renriria.link.common.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.renriria.link.R;
import com.renriria.link.common.LinkApplication;
import com.renriria.link.microblog.AlbumActivity;
import com.zznetandroid.libraryutils.ZZFileSdkUtil;

import java.io.File;

/**
 * 反馈图片来源：拍照或相册，选中的路径放入 LinkApplication.selectImg 并以 30003 返回
 */
public class FeedBackSelectPicDialog extends Activity implements View.OnClickListener {

    private static final int TAKE_PHOTO = 1001;
    private static final int ALBUM = 1002;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback_select_pic);
        findViewById(R.id.camer_type).setOnClickListener(this);
        findViewById(R.id.photo_type).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.camer_type) {
            photoFile = new File(ZZFileSdkUtil.getDiskCacheDir(this), "feedback_link.jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, TAKE_PHOTO);
        } else {
            startActivityForResult(new Intent(this, AlbumActivity.class), ALBUM);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            LinkApplication.getInstance().setSelectImg(photoFile.getPath());
        } else if (resultCode != 30003) {
            return;
        }
        setResult(30003);
        finish();
    }
}
