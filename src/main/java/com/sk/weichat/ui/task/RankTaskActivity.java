/*
 * Shows a rating screen for one task: two rating bars, a comment box and up to three photos, which
 * are sent to the server as scores, text and image links. The caller passes the task as JSON, and
 * the submit button is shown only while the task's status equals StaInfo.ORDER_STATE_任务完成. Photos
 * come from the picker through onActivityResult, or as file paths posted on EventBus to
 * helloEventBus; both pass through Luban compression into mPhotoList, which backs the grid.
 * Submitting uploads any photos in UploadPhoto, then rank posts the scores and rank2 posts to a
 * second endpoint; only rank2's success returns the updated task to the caller. The static
 * instance lets outside code push task updates through updateIfGetNewTaskMessage until onDestroy
 * clears it.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.sk.weichat.R;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.message.ChatMessage;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.UploadService;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.video.EasyCameraActivity;
import com.sk.weichat.video.MessageEventGpuRankTask;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.MyGridView;
import com.sk.weichat.view.NoDoubleClickListener;
import com.sk.weichat.view.SkinImageView;
import com.sk.weichat.view.SkinTextView;
import com.sk.weichat.view.SquareCenterImageView;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.net.bean.PublishTaskCallBackDataBean;
import com.sk.weichat.wr.net.bean.jdgbean.JsonCallback;
import com.sk.weichat.wr.net.bean.jdgbean.XZResponse;
import com.xingliuhua.xlhratingbar.XLHRatingBar;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 评分
 */
public class RankTaskActivity extends BaseActivity {
    /**
     * Intent extra key for the task JSON that initFrom parses with Gson.
     */
    public static final String PARAM_TASK_BEAN_STR = "param_task_bean_str";
    public static final String PARAM_FROM = "param_from";
    public static final int FROM_CHAT = 1;
    public static final int FROM_MAIN = 2;
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    /**
     * Caps both the grid size and how many more pictures the picker may return.
     */
    private final static int MAX_IMAGE_NUM = 3;
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to a live screen only between those
     * two calls.
     */
    public static RankTaskActivity instance;
    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_left)
    SkinTextView tvTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;
    @BindView(R.id.pb_title_center)
    ProgressBar pbTitleCenter;
    @BindView(R.id.tv_title_right)
    SkinTextView tvTitleRight;
    @BindView(R.id.iv_title_right)
    SkinImageView ivTitleRight;
    @BindView(R.id.iv_title_right_right)
    SkinImageView ivTitleRightRight;
    @BindView(R.id.tishitv)
    TextView tishitv;
    @BindView(R.id.Service_SatisfactionBr)
    XLHRatingBar ServiceSatisfactionBr;
    @BindView(R.id.accomplish_SatisfactionBr)
    XLHRatingBar accomplishSatisfactionBr;
    @BindView(R.id.evaluationEt)
    EditText evaluationEt;
    @BindView(R.id.server_success)
    TextView serverSuccess;
    @BindView(R.id.accomplish_Satisfaction)
    TextView accomplishSatisfaction;
    @BindView(R.id.evaluation_submitBt)
    Button evaluationSubmitBt;
    @BindView(R.id.art_rllt_rl)
    LinearLayout artRlltRl;

    private TaskBean taskBean;
    private int from;

    /**
     * Local file paths of the chosen pictures, in grid order; only their count and order drive
     * what GridViewAdapter shows.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    private GridViewAdapter mAdapter;
    private MyGridView mGridView;
    private Uri mNewPhotoUri;
    /**
     * Comma-joined uploaded image URLs written by UploadPhoto; it stays empty when no photo was
     * picked, so rank then sends an empty picLinks.
     */
    private String imagesList = "";

    /**
     * The context is cast to Activity, so it must be one, or the cast throws; the caller gets the
     * outcome in onActivityResult under REQUEST_CODE_RANK_TASK.
     */
    public static void startActivity(Context mContext, String taskBeanStr, int from) {
        Intent intent = new Intent();
        intent.setClass(mContext, RankTaskActivity.class);
        intent.putExtra(PARAM_TASK_BEAN_STR, taskBeanStr);
        intent.putExtra(PARAM_FROM, from);
        ((Activity) mContext).startActivityForResult(intent, ActivityCode.REQUEST_CODE_RANK_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initView uses them, and initFrom runs before initData because
        // initData reads the parsed taskBean.
        setContentView(R.layout.activity_rank_task);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        initFrom();
        initView();
        initData();
        instance = this;
        EventBus.getDefault().register(this);
    }

    private void initFrom() {
        String taskBeanStr = getIntent().getStringExtra(PARAM_TASK_BEAN_STR);
        // A missing PARAM_FROM falls back to FROM_CHAT.
        from = getIntent().getIntExtra(PARAM_FROM, FROM_CHAT);
        // An empty or missing JSON leaves taskBean null, which hides the submit button in initData
        // and makes submit return at once.
        if (!TextUtils.isEmpty(taskBeanStr)) {
            taskBean = new Gson().fromJson(taskBeanStr, TaskBean.class);
        }
    }

    private void initView() {
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleCenter.setText(getString(R.string.ping_jia));

        mAdapter = new GridViewAdapter();
        mGridView = findViewById(R.id.grid_view);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Type 1 is the trailing add tile and opens the source chooser; any photo tile
                // opens preview or delete for that position.
                if (mAdapter.getItemViewType(position) == 1) {
                    showSelectPictureDialog();
                } else {
                    showPictureActionDialog(position);
                }
            }
        });

        // NoDoubleClickListener keeps a quick second tap from starting another upload and rating
        // request.
        evaluationSubmitBt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                submit();
            }
        });
    }

    private void initData() {
        // Re-run by updateIfGetNewTaskMessage, so the button follows status changes pushed while
        // the screen is open.
        if (taskBean == null || !StaInfo.ORDER_STATE_任务完成.equals(taskBean.getTaskStatus())) {
            evaluationSubmitBt.setVisibility(View.GONE);
        } else {
            evaluationSubmitBt.setVisibility(View.VISIBLE);
        }
    }

    private void showSelectPictureDialog() {
        String items[] = new String[2];
        items[0] = InternationalizationHelper.getString("PHOTOGRAPH");
        items[1] = InternationalizationHelper.getString("ALBUM");
        new AlertDialog.Builder(this).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the camera and any other choice opens the gallery picker.
                if (which == 0) {
                    takePhoto();
                } else {
                    selectPhoto();
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void showPictureActionDialog(final int position) {
        String items[] = new String[2];
        items[0] = getString(R.string.look_over);
        items[1] = InternationalizationHelper.getString("JX_Delete");
        new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Image")).setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // The preview gets the whole path list plus the tapped index, with
                    // change_selected false.
                    Intent intent = new Intent(RankTaskActivity.this, MultiImagePreviewActivity.class);
                    intent.putExtra("images", mPhotoList);
                    intent.putExtra("position", position);
                    intent.putExtra("change_selected", false);
                    startActivity(intent);
                } else {
                    deletePhoto(position);
                }
                dialog.dismiss();
            }
        }).show();
    }

    private void deletePhoto(int position) {
        // Removing one path shrinks the grid; below three photos the add tile comes back after the
        // refresh.
        mPhotoList.remove(position);
        mAdapter.notifyDataSetInvalidated();
    }

    private void takePhoto() {
        // Started without a request code, so nothing comes back to onActivityResult; paths posted
        // as MessageEventGpuRankTask reach helloEventBus instead.
        Intent intent = new Intent(RankTaskActivity.this, EasyCameraActivity.class);
        intent.putExtra("from", "RankTaskActivity");
        startActivity(intent);
    }


    // select photo from gallery.
    private void selectPhoto() {
        ArrayList<String> imagePaths = new ArrayList<>();
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false);
        // The picker may only fill what is left under the cap, e.g. one photo already chosen
        // allows two more.
        intent.setMaxTotal(MAX_IMAGE_NUM - mPhotoList.size());
        intent.setSelectedPaths(imagePaths);
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);
    }

    private void photograph(File file) {
        Log.e("zq", "压缩前图片路径:" + file.getPath() + "压缩前图片大小:" + (file.length() / 1024) + "KB");
        // ignoreBy(100) sets Luban's size threshold in KB, under which a file is not compressed.
        Luban.with(this).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.e("zq", "开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                Log.e("zq", "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + (file.length() / 1024) + "KB");
                mPhotoList.add(file.getPath());
                mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zq", "压缩失败,原图上传");
                // On failure the uncompressed original from the parameter is kept, so the picture
                // is never dropped.
                mPhotoList.add(file.getPath());
                mAdapter.notifyDataSetInvalidated();
            }
        }).launch();
    }

    private void album(ArrayList<String> mPhotoLists, boolean isOriginalImg) {
        // With the original-image flag set, every picked path is added as is and none goes through
        // Luban.
        if (isOriginalImg) {
            Log.e("zq", "原图上传，不压缩，选择原文件路径");
            for (int i = 0; i < mPhotoLists.size(); i++) {
                mPhotoList.add(mPhotoLists.get(i));
                mAdapter.notifyDataSetInvalidated();
            }
        } else {
            //判断图片格式能不能进行压缩
            List<File> files = new ArrayList<>();
            for (int i = 0; i < mPhotoLists.size(); i++) {
                // Suffix check is case-sensitive, so "a.JPG" matches none of these and is added
                // uncompressed.
                List<String> gzs = Arrays.asList("jpg", "jpeg", "png", "webp", "gif");
                //选择的图片列表遍历
                boolean isLuban = false;
                for (int j = 0; j < gzs.size(); j++) {
                    if (mPhotoLists.get(i).endsWith(gzs.get(j))) {
                        isLuban = true;
                        break;
                    }
                }
                if (!isLuban) {
                    //不属于鲁班压缩的格式的直接上传原图
                    files.add(new File(mPhotoLists.get(i)));
                    // Removing the entry shifts the rest down, and i-- makes the loop re-check the
                    // same index; for [a.jpg, b.bmp, c.png], b.bmp is moved out at i=1 and c.png
                    // is checked next at i=1.
                    mPhotoLists.remove(i);
                    i--;
                }
            }

            // Uncompressible pictures are added before the compressed ones, so the grid order can
            // differ from the picker's.
            if (files.size() > 0) {
                for (File file : files) {
                    mPhotoList.add(file.getPath());
                    mAdapter.notifyDataSetInvalidated();
                }
            }
            // Only the remaining suffix-matched paths reach Luban here, and its results are
            // appended as each one arrives.
            Luban.with(this)
                    .load(mPhotoLists)
                    .ignoreBy(100)
                    .setCompressListener(new OnCompressListener() {
                        // Luban answers once per path, in order; index follows it, so a failed
                        // compression adds that original instead.
                        private int index;

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            index++;
                            mPhotoList.add(file.getPath());
                            mAdapter.notifyDataSetInvalidated();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("zq", "压缩失败,原图上传");
                            mPhotoList.add(mPhotoLists.get(index++));
                            mAdapter.notifyDataSetInvalidated();
                        }
                    }).launch();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpuRankTask messageEvent) {
        // The event string is taken as a file path and goes through the same compression as a
        // captured photo.
        photograph(new File(messageEvent.event));
    }

    private void submit() {
        // validate
        if (taskBean == null) {
            return;
        }
        // With no photos the rating goes out at once; otherwise the upload has to fill imagesList
        // before rank reads it.
        if (mPhotoList.isEmpty()) {
            //无图片
            rank();
        } else {
            new UploadPhoto().execute();
        }
    }


    private void rank() {
        Log.i(TAG, "rank: ");
        // The dialog stays up on success because rank2 runs next and dismisses it itself.
        DialogHelper.showDefaulteMessageProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("comment", evaluationEt.getText().toString());
        params.put("dayingId", taskBean.getcServiceId());
        // The rating is doubled and truncated to an int, so 3.5 stars sends "7" and 4 stars sends
        // "8"; taskScore below is built the same way.
        params.put("dayingScore", String.valueOf((int) (ServiceSatisfactionBr.getRating() * 2)));

        params.put("picLinks", imagesList);
        params.put("taskId", taskBean.getId());
        params.put("taskScore", String.valueOf((int) (accomplishSatisfactionBr.getRating() * 2)));

        HttpUtils.post().url(coreManager.getConfig().customerRankService)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // Result code 1 counts as success and chains to rank2; any other code
                        // shows the server message and stops, so rank2 is never reached.
                        if (result.getResultCode() == 1) {
                            rank2();
                        } else {
                            DialogHelper.dismissProgressDialog();
                            ToastUtil.showToast(mContext, result.getResultMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(mContext);
                    }
                });
    }

    private void rank2() {
        Log.i(TAG, "rank2: ");
        DialogHelper.showDefaulteMessageProgressDialog(this);

        Map<String, String> map = new HashMap();
        map.put("taskId", taskBean.getId());
        // Sends the token both as an Authorization header and as an access_token form field, along
        // with the task id.
        OkGo.<XZResponse<PublishTaskCallBackDataBean>>post(coreManager.getConfig().jdg_customer_rank)
                .tag(this)
                .headers("Authorization", coreManager.getSelfStatus().accessToken)
                .params("access_token", coreManager.getSelfStatus().accessToken)
                .params(map)
                .execute(new JsonCallback<XZResponse<PublishTaskCallBackDataBean>>() {
                    @Override
                    public void onSuccess(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onSuccess(response);
                        DialogHelper.dismissProgressDialog();
                        // Success needs both code 200 and a data body; the new status from the
                        // server is copied into taskBean and returned as JSON with
                        // RESULT_CODE_RANK_TASK before the screen closes.
                        if (response.body().code == 200 && response.body().data != null) {
                            ToastUtil.showToast(mContext, getString(R.string.ping_fen_cheng_gong));
                            taskBean.setTaskStatus(response.body().data.taskStatus);
                            Intent intent = new Intent();
                            intent.putExtra(ActivityCode.RESULT_CODE_TASK_VALUE_STR, taskBean.toJson());
                            setResult(ActivityCode.RESULT_CODE_RANK_TASK, intent);
                            finish();
                        } else {
                            // The screen stays open here, so the user can submit again.
                            ToastUtil.showToast(RankTaskActivity.this, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<XZResponse<PublishTaskCallBackDataBean>> response) {
                        super.onError(response);
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(RankTaskActivity.this);
                    }
                });
    }

    /**
     * Shows one tile per photo plus one trailing add tile while there is room for more pictures.
     */
    private class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts: 0 photos gives 1 tile (add only), 2 photos give 3 tiles (two pictures plus
            // add), and 3 photos give 3 tiles with no add tile.
            if (mPhotoList.size() >= MAX_IMAGE_NUM) {
                return MAX_IMAGE_NUM;
            } else {
                return mPhotoList.size() + 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // 0: selected picture, 1: add-picture button
        @Override
        public int getItemViewType(int position) {
            // Must agree with getCount: a position equal to the photo count is the add tile only
            // while fewer than three photos are held.
            if (mPhotoList.size() == 0) {
                return 1;
            } else if (mPhotoList.size() < MAX_IMAGE_NUM) {
                if (position < mPhotoList.size()) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(RankTaskActivity.this).inflate(R.layout.layout_circle_add_more_item_temp, parent, false);
            SquareCenterImageView imageView = (SquareCenterImageView) view.findViewById(R.id.iv);
            if (getItemViewType(position) == 0) {
                // Loads a 150x150 thumbnail and shows pic_error if the path cannot be loaded.
                Glide.with(RankTaskActivity.this).load(mPhotoList.get(position)).override(150, 150).error(R.drawable.pic_error).into(imageView);
            } else {
                imageView.setImageResource(R.mipmap.camera);
            }
            return view;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // Only runs when mNewPhotoUri holds the target file; a null value shows the
                    // take-picture failure toast instead.
                    File file = new File(mNewPhotoUri.getPath());
                    photograph(file);
                } else {
                    ToastUtil.showToast(this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picker reports its original-image flag and the chosen paths in these two
                    // extras, and album gets both.
                    boolean isOriginalImg = data.getBooleanExtra("select_result_Original", false);
                    ArrayList<String> photoPath = data.getStringArrayListExtra("select_result");
                    album(photoPath, isOriginalImg);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        }
    }

    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showDefaulteMessageProgressDialog(RankTaskActivity.this);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Result codes: 1 means the login token is not valid, 2 means the upload failed or was
            // rejected, and 3 means imagesList was filled.
            if (!LoginHelper.isTokenValidation()) {
                return 1;
            }
            Map<String, String> params1 = new HashMap<>();
            params1.put("access_token", coreManager.getSelfStatus().accessToken);
            params1.put("userId", coreManager.getSelf().getUserId() + "");
            params1.put("validTime", "-1");
            // Runs on the background thread and sends every path in mPhotoList in one request with
            // validTime -1.
            String responseInfo = new UploadService().uploadFile(coreManager.getConfig().UPLOAD_URL, params1, mPhotoList);
            if (TextUtils.isEmpty(responseInfo)) {
                return 2;
            }
            UploadFileResult result = JSON.parseObject(responseInfo, UploadFileResult.class);
            // Only proceeds when the shared parser accepts the result and every file succeeded,
            // meaning success equals total.
            if (com.sk.weichat.volley.Result.defaultParser(RankTaskActivity.this, result, true)) {
                if (result.getSuccess() == result.getTotal() && result.getData() != null) {
                    UploadFileResult.Data data = result.getData();
                    if (data.getImages() != null && data.getImages().size() > 0) {
                        List<UploadFileResult.Sources> sourcesList = data.getImages();
                        imagesList = "";
                        if (sourcesList != null) {
                            for (int i = 0; i < sourcesList.size(); i++) {
                                // Joins the original URLs with commas and no trailing one, e.g.
                                // two images give "u1,u2".
                                imagesList += (sourcesList.get(i).getOriginalUrl() + (i == (sourcesList.size() - 1) ? "" : ","));
                            }
                        }
                        return 3;
                    } else {
                        return 2;
                    }
                } else {
                    return 2;
                }
            } else {
                return 2;
            }
        }

        @Override
        protected void onPostExecute(final Integer uploadResult) {
            super.onPostExecute(uploadResult);
            DialogHelper.dismissProgressDialog();
            // Only a finished upload (3) goes on to the rating; a failed one (1 or 2) is told and
            // nothing is submitted.
            if (uploadResult == 3) {
                rank();
            } else {
                ToastUtil.showErrorNet(RankTaskActivity.this);
            }
        }
    }


    public void updateIfGetNewTaskMessage(ChatMessage chatMessage) {
        // Does nothing once onDestroy has cleared instance, so a message that arrives after the
        // screen closes is ignored.
        if (instance == null || chatMessage == null) {
            return;
        }
        // Only type 2000 messages are read, and their content is parsed as a TaskBean.
        if (chatMessage.getType() == 2000) {
            if (!TextUtils.isEmpty(chatMessage.getContent()) && taskBean != null) {
                TaskBean tempTaskBean = new Gson().fromJson(chatMessage.getContent(), TaskBean.class);
                if (tempTaskBean == null || TextUtils.isEmpty(tempTaskBean.getId())) {
                    return;
                }
                // Only a message for the same task id replaces the current bean; messages for
                // other tasks are dropped.
                if (tempTaskBean.getId().equals(taskBean.getId())) {
                    taskBean = new Gson().fromJson(chatMessage.getContent(), TaskBean.class);
                    // The caller's thread is not known, so initData is posted to the UI thread
                    // because it changes a view.
                    instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops helloEventBus from being called on a destroyed screen, and clearing
        // instance ends updates through updateIfGetNewTaskMessage.
        EventBus.getDefault().unregister(this);
        instance = null;
    }
}
