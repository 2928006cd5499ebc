/*
 * Lists the image files that sit directly in the public Pictures directory, without descending
 * into subfolders, and shows their names. A tap stores the chosen file's path in the application
 * as the selected image and finishes with result code 30003.
 */
package com.renriria.link.microblog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renriria.link.common.LinkApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 相册：Pictures 目录里的图片，点选后路径放入 selectImg，以 30003 返回 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Full paths kept in the same order as the displayed names, so a tapped position maps straight
     * to its path.
     */
    private final List<String> pictures = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<String> names = new ArrayList<>();
        // listFiles returns null when the directory is missing or unreadable; that case becomes an
        // empty list.
        for (File f : files == null ? new File[0] : files) {
            // The pattern ignores case and needs at least one character before the dot: "IMG.JPG"
            // and "a.webp" match, while ".png" alone or "a.bmp" do not.
            if (f.getName().matches("(?i).+\\.(jpe?g|png|gif|webp)")) {
                pictures.add(f.getPath());
                names.add(f.getName());
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinkApplication.getInstance().setSelectImg(pictures.get(position));
        // The caller reads the path from the application object, since this result carries no
        // intent data.
        setResult(30003);
        finish();
    }
}
