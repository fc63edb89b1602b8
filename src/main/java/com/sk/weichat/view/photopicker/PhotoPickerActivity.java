/*
 * Album screen. onCreate collects the image files from the picture folder and shows them as a list
 * whose choice mode follows the requested model. Ticks are capped at the requested maximum, and
 * the done button returns the ticked paths in the result intent. albumDir is public and static, so
 * other code can reach the same folder.
 */
package com.sk.weichat.view.photopicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sk.weichat.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The album: lists the pictures of the app's picture folder; the user ticks some and confirms. */
public class PhotoPickerActivity extends AppCompatActivity {
    public static final String EXTRA_MODEL = "select_model";
    public static final String EXTRA_MAX = "max_total";
    /**
     * Sorted file paths. List position i stands for paths.get(i), and the done button relies on
     * that mapping when it reads checked positions.
     */
    private final ArrayList<String> paths = new ArrayList<>();

    public static File albumDir(Context ctx) {
        // getExternalFilesDir returns null when external storage is unavailable, so an internal
        // "Pictures" folder is used instead. mkdirs creates the folder if needed, and its result
        // is ignored.
        File dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = new File(ctx.getFilesDir(), "Pictures");
        dir.mkdirs();
        return dir;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("相册");
        // Any model other than MULTI, including a missing extra, means single choice with a
        // maximum of 1.
        boolean multi = SelectModel.MULTI.name().equals(getIntent().getStringExtra(EXTRA_MODEL));
        int max = multi ? getIntent().getIntExtra(EXTRA_MAX, 9) : 1;
        // Case-insensitive match on the extension, so "A.JPG" passes and "a.txt" does not.
        // listFiles returns null if the folder cannot be read, which leaves the list empty.
        File[] files = albumDir(this).listFiles((d, n) -> n.matches("(?i).*\\.(jpg|jpeg|png|webp|gif)"));
        if (files != null) {
            // Sorting by path keeps the list order the same between openings.
            Arrays.sort(files);
            for (File f : files) paths.add(f.getPath());
        }
        ListView list = new ListView(this);
        list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, paths));
        list.setOnItemClickListener((p, v, pos, id) -> {
            // The click has already toggled the item, so the count includes it. With max 2 and two
            // items ticked, a third tick makes the count 3 and is undone at once.
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(pos, false);
                ToastUtil.showToast(this, "最多选择" + max + "张");
            }
        });
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> result = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            // Keeps the positions checked true, in list order. An empty result is still returned
            // with RESULT_OK.
            for (int i = 0; i < paths.size(); i++) if (checked.get(i)) result.add(paths.get(i));
            Intent data = new Intent().putStringArrayListExtra("select_result", result).putExtra("select_result_Original", false);
            // The first selected file is also set as the intent's data URI, so callers reading
            // getData() get one path.
            if (!result.isEmpty()) data.setData(Uri.fromFile(new File(result.get(0))));
            setResult(RESULT_OK, data);
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(done);
        // Width -1 is MATCH_PARENT; height 0 with weight 1 lets the list fill the space below the
        // button.
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }
}
