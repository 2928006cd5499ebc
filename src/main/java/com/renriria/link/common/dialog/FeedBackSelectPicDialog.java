/*
 * Activity shown as a picker for a feedback image: one button starts the camera, writing to a
 * fixed file in the disk cache, and the other opens AlbumActivity. A successful capture stores the
 * file path in LinkApplication's selectImg, and the activity returns result code 30003 to its
 * caller.
 */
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
 * 选择反馈图片：拍照或相册，路径放入 selectImg，以 30003 返回
 */
public class FeedBackSelectPicDialog extends Activity implements View.OnClickListener {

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
            // The file name is fixed, so each capture overwrites the previous one.
            photoFile = new File(ZZFileSdkUtil.getDiskCacheDir(this), "feedback_link.jpg");
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)), 1);
        } else {
            startActivityForResult(new Intent(this, AlbumActivity.class), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Trace: a camera request with RESULT_OK stores the path and finishes with 30003. Any
        // request answered with 30003 finishes with 30003 without touching selectImg here. Every
        // other result leaves the picker open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            LinkApplication.getInstance().setSelectImg(photoFile.getPath());
        } else if (resultCode != 30003) {
            return;
        }
        setResult(30003);
        finish();
    }
}
