/*
 * Lets the signed-in user edit a profile and save it to the server. getUserInfo fetches the
 * profile, and updateUI keeps the server copy in mUserInfo and an editable clone in mTempData,
 * then fills the form; the click handlers return early while mTempData is still null. Sex,
 * birthday and avatar URLs go into mTempData as soon as they are chosen, life photos collect as
 * local paths in mPhotoList, and text fields are copied in only when the save button passes
 * loadPageData's checks. Saving runs next, which uploads every photo through UploadPhoto, replaces
 * imgs with the returned URLs, and calls updateData only when mTempData no longer equals
 * mUserInfo. The avatar has its own path: camera or album, then crop, then uploadAvatar, then
 * uploadAvatar2.
 */
package com.sk.weichat.ui.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.adapter.GridViewAdapter;
import com.sk.weichat.bean.EventAvatarUploadSuccess;
import com.sk.weichat.bean.UploadFileResult;
import com.sk.weichat.bean.User;
import com.sk.weichat.bean.UserInfoBean;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.db.dao.UserAvatarDao;
import com.sk.weichat.helper.AvatarHelper;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.helper.LoginHelper;
import com.sk.weichat.helper.UploadService;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.tool.MultiImagePreviewActivity;
import com.sk.weichat.util.CameraUtil;
import com.sk.weichat.util.TimeUtils;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.video.MessageEventGpuRankTask;
import com.sk.weichat.view.MyGridView;
import com.sk.weichat.view.photopicker.SelectModel;
import com.sk.weichat.view.photopicker.intent.PhotoPickerIntent;
import com.sk.weichat.wr.util.MyImageUtil;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.Header;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * One screen that also serves as the click listener for the avatar image and the sex and birthday
 * rows, so a single onClick switch routes those three views.
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult tells apart: 1 and 2 add life photos, while 4 (camera)
     * and 5 (album) each start a crop whose result comes back as 3 and becomes the avatar.
     */
    private static final int REQUEST_CODE_CAPTURE_PHOTO = 1;
    private static final int REQUEST_CODE_PICK_PHOTO = 2;
    private static final int REQUEST_CODE_AVATAR_PHOTO = 3;
    private static final int REQUEST_CODE_CAPTURE_CROP_PHOTO = 4;
    private static final int REQUEST_CODE_PICK_CROP_PHOTO = 5;

    /**
     * Caps the life-photo grid. The same number goes to the adapter and sets the picker's limit,
     * so with one photo already present the picker allows 3 - 1 = 2 more.
     */
    private static final int MAX_IMAGE_NUM = 3;

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and stay null until that call.
     */
    @BindView(R.id.show_nick_name_et)
    EditText showNickNameEt;
    @BindView(R.id.sex_et)
    TextView sexEt;
    @BindView(R.id.birthday_tv)
    TextView birthdayTv;
    @BindView(R.id.address_et )
    EditText addressEt;
    @BindView(R.id.interest_et )
    EditText interestEt;
    @BindView(R.id.education_et )
    EditText educationEt;
    @BindView(R.id.evaluation_et )
    EditText evaluationEt;
    @BindView(R.id.server_constellation_et )
    EditText serverConstellationEt;
    @BindView(R.id.server_level_et )
    EditText serverLevelEt;

    /**
     * Clicking these rows opens the sex and birthday dialogs through onClick instead of allowing
     * the fields to be typed into.
     */
    @BindView(R.id.sex_select_rl)
    RelativeLayout sexSelectRl;
    @BindView(R.id.birthday_select_rl)
    RelativeLayout birthdaySelectRl;


    /**
     * Local file paths of the life photos, in grid order. The adapter holds this same list
     * instance, so code appends or removes here and then notifies the adapter. UploadPhoto sends
     * the whole list when saving.
     */
    private ArrayList<String> mPhotoList = new ArrayList<>();
    private GridViewAdapter mAdapter;

    /**
     * The logged-in user from coreManager. Its id keys the profile query, the avatar display and
     * the final update.
     */
    private User mUser;


    private ImageView mAvatarImg;
    /**
     * mNewPhotoUri carries the camera output or crop target across an activity round trip, because
     * onActivityResult reads it back from this field and not from the result intent.
     */
    private File mCurrentFile;
    private Uri mNewPhotoUri;

    /**
     * mUserInfo is the profile as the server returned it, and mTempData is the clone that all
     * edits go into. Comparing the two with equals decides whether a save has anything to send.
     * Both stay null until getUserInfo succeeds.
     */
    private UserInfoBean mUserInfo;
    private UserInfoBean mTempData;
    /**
     * Comma-joined URLs of the uploaded life photos, rebuilt from empty on each upload in
     * UploadPhoto.doInBackground.
     */
    private String imagesList="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUser = coreManager.getSelf();
        // Returns before setContentView when the user fails validation, so no layout, binding or
        // request happens on this path.
        if (!LoginHelper.isUserValidation(mUser)) {
            return;
        }
        setContentView(R.layout.edit_info);
        // Binding must come before initView, which reads sexEt, sexSelectRl and birthdaySelectRl.
        ButterKnife.bind(this);
        initActionBar();
        initView();

    }

    private void initActionBar() {
        // The system action bar is hidden because the layout supplies its own title bar, whose
        // back, title and save views are wired below.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_title_center)).setText("编辑资料");

        TextView rightTv = findViewById(R.id.tv_title_right);
        rightTv.setText(getString(R.string.save));
        // The save button does not save directly. loadPageData validates the form first and only
        // then continues to next.
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPageData();
            }
        });
    }


    private void showSelectBirthdayDialog() {
        // 显示日期选择器
        Date date = new Date(mTempData.getBirthday() * 1000L);

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, the same as GregorianCalendar, so year, month
                // and day pass straight through.
                GregorianCalendar mCalendar = new GregorianCalendar(year, month, day);
                // The chosen date in seconds goes to TimeUtils.getSpecialBeginTime along with
                // birthdayTv, and its return value becomes the stored birthday.
                mTempData.setBirthday(TimeUtils.getSpecialBeginTime(birthdayTv, mCalendar.getTime().getTime() / 1000));
                long a = System.currentTimeMillis() / 1000L;
                // A future date only shows a toast; the value has already been stored on the line
                // above.
                if (mCalendar.getTime().getTime() / 1000 > a) {
                    ToastUtil.showToast(mContext, R.string.data_of_birth);
                }
            }
        };
        // Date.getYear counts from 1900, hence the +1900, and getMonth is zero-based like the
        // picker, so the dialog opens on the stored birthday.
        new DatePickerDialog(this, dateListener, date.getYear() + 1900, date.getMonth(), date.getDate()).show();
    }

    private void initView() {

        // The adapter gets mPhotoList itself, not a copy, and MAX_IMAGE_NUM as its limit.
        mAdapter = new GridViewAdapter(mPhotoList, this, MAX_IMAGE_NUM);
        MyGridView gridView = (MyGridView) findViewById(R.id.grid_view);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // View type 1 opens the picker in life-photo mode; every other cell is an existing
                // photo at that position in mPhotoList. Nothing is edited before the profile has
                // loaded.
                if (mTempData == null) {
                    return;
                }
                if (mAdapter.getItemViewType(position) == 1) {
                    showSelectPictureDialog(1);
                } else {
                    showPictureActionDialog(position);
                }
            }
        });

        // The avatar is found by id and not bound by ButterKnife, and its clicks go to this
        // activity's onClick.
        mAvatarImg = (ImageView) findViewById(R.id.avatar_img);
        mAvatarImg.setOnClickListener(this);

        // Placeholder text until updateUI replaces it with the loaded sex.
        sexEt.setText(InternationalizationHelper.getString("JX_Sex"));
        sexSelectRl.setOnClickListener(this);
        birthdaySelectRl.setOnClickListener(this);

        // Called last so every view and listener exists before the profile can arrive and fill
        // them.
        getUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Avatar, sex and birthday all edit mTempData, which exists only once the profile has loaded.
        if (mTempData == null) {
            return;
        }
        switch (v.getId()) {

            case R.id.avatar_img:
                // Type 2 sends the picture dialog into the avatar path (capture or pick, then
                // crop). The grid uses type 1 for life photos.
                showSelectPictureDialog(2);
                break;

            case R.id.birthday_select_rl:
                showSelectBirthdayDialog();
                break;
            case R.id.sex_select_rl:
                showSelectSexDialog();
                break;
            default:
                break;
        }
    }

    private void showSelectSexDialog() {
        // Index 0 is man and index 1 is woman. The preselected index is 0 only for sex 1; any
        // other value, such as 0, preselects index 1.
        String[] dd = new String[]{
                InternationalizationHelper.getString("JX_Man"),
                InternationalizationHelper.getString("JX_Wuman")
        };
        new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("GENDER_SELECTION"))
                .setSingleChoiceItems(dd,
                        mTempData.getSex() != 1 ? 1 : 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores 1 for man and 0 for woman, and updates the label at once,
                                // so the change stays in mTempData until save.
                                if (which == 0) {
                                    mTempData.setSex(1);
                                    sexEt.setText(InternationalizationHelper.getString("JX_Man"));
                                } else {
                                    mTempData.setSex(0);
                                    sexEt.setText(InternationalizationHelper.getString("JX_Wuman"));
                                }
                                dialog.dismiss();
                            }
                        })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * type 1 means life photo and type 2 means avatar; any other type dismisses the dialog without
     * action. Choice 0 is the camera and choice 1 is the album.
     */
    private void showSelectPictureDialog(int type) {
        String[] dd = new String[]{
                InternationalizationHelper.getString("PHOTOGRAPH"),
                InternationalizationHelper.getString("ALBUM")
        };
        new AlertDialog.Builder(this)
                .setSingleChoiceItems(dd,
                        0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    if (type == 1) {
                                        takePhoto();
                                    } else if (type == 2) {
                                        takeAvatarPhoto();
                                    }
                                } else {
                                    if (type == 1) {
                                        selectPhoto();
                                    } else if (type == 2) {
                                        selectAvatarPhoto();
                                    }
                                }
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * position indexes mPhotoList. Viewing opens the preview on the full list at that index with
     * selection changes turned off; the other choice deletes that entry.
     */
    private void showPictureActionDialog(final int position) {
        String[] dd = new String[]{
                getString(R.string.look_over),
                InternationalizationHelper.getString("JX_Delete")
        };

        new AlertDialog.Builder(this).setTitle(InternationalizationHelper.getString("JX_Image"))
                .setSingleChoiceItems(dd, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(EditInfoActivity.this, MultiImagePreviewActivity.class);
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
        // Removing by index shifts later photos down one place, so grid positions stay aligned
        // with the list after the refresh below.
        mPhotoList.remove(position);

        // imgs is rebuilt from the remaining paths here, but UploadPhoto writes imgs again from
        // the uploaded URLs before updateData can run.
        StringBuilder tmp = new StringBuilder();
        for (String photo : mPhotoList) {
            tmp.append(photo);
        }
        mTempData.setImgs(tmp.toString());
        mAdapter.notifyDataSetInvalidated();
    }

    private void takePhoto() {
        // The output Uri is kept in a field so the REQUEST_CODE_CAPTURE_PHOTO branch of
        // onActivityResult can find the file the camera wrote.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_PHOTO);
    }

    private void takeAvatarPhoto() {
        // Same capture as takePhoto, but the result code leads to a crop step and then to the
        // avatar upload.
        mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
        CameraUtil.captureImage(this, mNewPhotoUri, REQUEST_CODE_CAPTURE_CROP_PHOTO);
    }

    private void selectAvatarPhoto() {
        // The picked image returns as data.getData() under REQUEST_CODE_PICK_CROP_PHOTO and is
        // then cropped.
        CameraUtil.pickImageSimple(this, REQUEST_CODE_PICK_CROP_PHOTO);
    }

    private void selectPhoto() {
        // 选择图片
        ArrayList<String> imagePaths = new ArrayList<String>();

        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Multi-select without an in-picker camera. Results return under REQUEST_CODE_PICK_PHOTO,
        // where album takes them.
        intent.setSelectModel(SelectModel.MULTI);
        intent.setShowCarema(false); // 是否显示拍照
        intent.setMaxTotal(MAX_IMAGE_NUM - mPhotoList.size()); // 最多选择照片数量
        // An empty list, so the picker opens with nothing preselected.
        intent.setSelectedPaths(imagePaths); // 已选中的照片地址， 用于回显选中状态
        startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO);

    }


    /**
     * 直接使用luban工具压缩图片
     *
     * @param file
     */
    private void photograph(File file) {
        Log.e("zq", "压缩前图片路径:" + file.getPath() + "压缩前图片大小:" + file.length() / 1024 + "KB");
        // ignoreBy(100) makes Luban leave files under 100 KB as they are. Either callback appends
        // one path to mPhotoList and refreshes the grid.
        Luban.with(EditInfoActivity.this).load(file).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                Log.e("zq", "开始压缩");
            }

            @Override
            public void onSuccess(File file) {
                //压缩成功，刷新图片列表
                Log.e("zq", "压缩成功，压缩后图片位置:" + file.getPath() + "压缩后图片大小:" + file.length() / 1024 + "KB");
                mPhotoList.add(file.getPath());
                mTempData.setImgs(file.getPath());
                mAdapter.notifyDataSetInvalidated();
            }

            @Override
            public void onError(Throwable e) {
                Log.e("zq", "压缩失败,原图上传");
                mPhotoList.add(file.getPath());
                mTempData.setImgs(file.getPath());
                mAdapter.notifyDataSetInvalidated();
            }
        }).launch();
    }

    /**
     * 选择相册图片之后
     * 根据“原图(yes)”判断:
     * yes：直接使用原图
     * no： 非图片文件直接加入，图片压缩后加入
     */
    private void album(ArrayList<String> stringArrayListExtra, boolean yesSourceMap) {
        // With the original flag set, each chosen path is added as it is, in the order picked.
        if (yesSourceMap) {
            //原图上传,不压缩,选择原文件路径
            Log.e("zq", "原图上传，不压缩，选择原文件路径");
            for (int i = 0; i < stringArrayListExtra.size(); i++) {
                mPhotoList.add(stringArrayListExtra.get(i));
                mTempData.setImgs(stringArrayListExtra.get(i));
                mAdapter.notifyDataSetInvalidated();
            }
        } else {
            //非原图上传，压缩上传
            //非图片文件不压缩
            List<File> file = new ArrayList<>();
            for (int i = 0; i < stringArrayListExtra.size(); i++) {
                // The suffix test is case-sensitive endsWith, so "a.JPG" does not match and counts
                // as a non-image.
                List<String> list = Arrays.asList("jpg", "jpeg", "png", "webp", "gif"); //图片后缀名
                boolean isImg = false;
                for (int j = 0; j < list.size(); j++) {
                    if (stringArrayListExtra.get(i).endsWith(list.get(j))) {
                        isImg = true; //是图片
                        break;
                    }
                }
                if (!isImg) { //是否是图片,非图片直接上传,不压缩
                    file.add(new File(stringArrayListExtra.get(i)));
                    // Removing a non-image and stepping i back one keeps the next path from being
                    // skipped; with [a.pdf, b.jpg], a.pdf is removed at i = 0 and b.jpg is checked
                    // next at index 0. Only image paths remain for Luban.
                    stringArrayListExtra.remove(i);
                    i--;
                }
            }
            // Non-images are added before any compressed image arrives, so they can appear ahead
            // of images picked earlier.
            if (file.size() > 0) { //非图片文件,直接加入
                for (File files : file) {
                    mPhotoList.add(files.getPath());
                    mTempData.setImgs(files.getPath());
                    mAdapter.notifyDataSetInvalidated();
                }
            }
            //压缩
            // Luban answers once per path, in order; index follows it, so a failed compression adds
            // that original instead.
            Luban.with(EditInfoActivity.this).load(stringArrayListExtra).ignoreBy(100).setCompressListener(new OnCompressListener() {
                // Counts callbacks so that onError can find the original path at the same
                // position; with [x.jpg, y.png], a failure on y.png reads index 1.
                private int index;

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(File file) {
                    index++;
                    mPhotoList.add(file.getPath());
                    mTempData.setImgs(file.getPath());
                    mAdapter.notifyDataSetInvalidated();
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("zq", "压缩失败,原图上传");
                    String path = stringArrayListExtra.get(index++);
                    mPhotoList.add(path);
                    mTempData.setImgs(path);
                    mAdapter.notifyDataSetInvalidated();
                }
            }).launch();
        }

    }

    /**
     * Runs on the main thread, treats message.event as a file path, and sends it through the same
     * compression as a camera photo.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void helloEventBus(MessageEventGpuRankTask message) {
        photograph(new File(message.event));
    }

    private void uploadAvatar(File file) {
        // A missing file returns before the progress dialog appears, so no dialog is left open.
        if (!file.exists()) {
            return;
        }
        DialogHelper.showDefaulteMessageProgressDialog(this);
        // 开始上传...
        RequestParams params = new RequestParams();


        // The id is captured before the request so the success callback can refresh the cached
        // avatar for the same user.
        String loginUserId = coreManager.getSelf().getUserId();
        params.put("userId", loginUserId);

        // If the file cannot be attached, the exception is only printed and the post below is
        // still sent.
        try {
            params.put("file1", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        AsyncHttpClient client = new AsyncHttpClient();

        // Multipart POST of userId and file1. Both callbacks dismiss the progress dialog shown
        // above.
        client.post(coreManager.getConfig().AVATAR_UPLOAD_URL, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                DialogHelper.dismissProgressDialog();
                String responseString = new String(responseBytes);

                boolean isUploadSuccess = false;
                // Success requires HTTP 200 and a parsed resultCode of 1. A parse error leaves
                // result null, which counts as failure and shows the toast.
                if (statusCode == 200) {
                    com.sk.weichat.volley.Result result = null;
                    try {
                        result = JSON.parseObject(new String(responseBytes), com.sk.weichat.volley.Result.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result != null && result.getResultCode() == 1) {
                        isUploadSuccess = true;
                    }
                }
                if (isUploadSuccess) {
                    JSONObject jsonObject = JSONObject.parseObject(responseString);
                    String _oAvatarUrl = "";
                    String _tAvatarUrl = "";
                    // oUrl and tUrl are copied into mTempData because next refuses to save while
                    // either avatar URL is empty.
                    if (jsonObject != null && jsonObject.containsKey("data")) {
                        JSONObject jsonObj1 = jsonObject.getJSONObject("data");
                        if (jsonObj1.containsKey("oUrl")) {
                            _oAvatarUrl = jsonObj1.getString("oUrl");
                            mTempData.setOAvatarUrl(_oAvatarUrl);
                        }

                        if (jsonObj1.containsKey("tUrl")) {
                            _tAvatarUrl = jsonObj1.getString("tUrl");
                            mTempData.settAvatarUrl(_tAvatarUrl);
                        }
                    }

                    // Second step: the URLs are sent to the user-update endpoint. A key missing
                    // from data is sent as an empty string.
                    uploadAvatar2(_oAvatarUrl, _tAvatarUrl);

                    // Refreshes the cached avatar and posts an event so other screens can redraw
                    // it; this runs right away and does not wait for uploadAvatar2.
                    AvatarHelper.getInstance().updateAvatar(loginUserId);
                    // 通知UI更新
                    EventBus.getDefault().post(new EventAvatarUploadSuccess(true));
                } else {
                    ToastUtil.showToast(EditInfoActivity.this, R.string.upload_avatar_failed);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                DialogHelper.dismissProgressDialog();
                ToastUtil.showToast(EditInfoActivity.this, R.string.upload_avatar_failed);
            }
        });
    }

    /**
     * Registers the new avatar URLs with a GET to USER_UPDATE, with its own progress dialog.
     * Success gives a toast, a refusal is handled by Result.checkSuccess, and a network error
     * shows the net-error toast.
     */
    private void uploadAvatar2(final String _oAvatarUrl, final String _tAvatarUrl) {
        Log.i(TAG, "uploadAvatar2: _oAvatarUrl=" + _oAvatarUrl + ",_tAvatarUrl=" + _tAvatarUrl);
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("oAvatarUrl", _oAvatarUrl);
        params.put("tAvatarUrl", _tAvatarUrl);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.get().url(coreManager.getConfig().USER_UPDATE)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {

                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(EditInfoActivity.this, result)) {
                            ToastUtil.showToast(EditInfoActivity.this, R.string.upload_avatar_success);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showErrorNet(EditInfoActivity.this);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch acts only on RESULT_OK; a cancelled camera, picker or crop falls through
        // without any message.
        if (requestCode == REQUEST_CODE_CAPTURE_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (mNewPhotoUri != null) {
                    // The camera wrote to mNewPhotoUri, so its path becomes the file to compress
                    // and add to the grid.
                    photograph(new File(mNewPhotoUri.getPath()));
                } else {
                    ToastUtil.showToast(this, R.string.c_take_picture_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The picker's original-image flag decides in album whether the paths are
                    // added as they are or compressed first.
                    boolean yesSourceMap = data.getBooleanExtra("select_result_Original", false);
                    album(data.getStringArrayListExtra("select_result"),yesSourceMap);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
            // 选择头像图片
        } else if (requestCode == REQUEST_CODE_CAPTURE_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The captured Uri is copied before mNewPhotoUri is pointed at a new crop output
                // file; the crop reads the copy and writes the new one.
                Uri capturedUri = mNewPhotoUri;
                if (capturedUri != null) {
                    // 裁剪照片
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, capturedUri, mNewPhotoUri, REQUEST_CODE_AVATAR_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_CROP_PHOTO) {
            if (resultCode == RESULT_OK) {
                if (data != null && data.getData() != null) {
                    // 裁剪图片
                    Uri uri = data.getData();
                    // The crop writes to a fresh output Uri, and REQUEST_CODE_AVATAR_PHOTO then
                    // reads that Uri back from mNewPhotoUri.
                    mNewPhotoUri = CameraUtil.getOutputMediaFileUri(this, 1);
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    CameraUtil.cropImage(this, uri, mNewPhotoUri, REQUEST_CODE_AVATAR_PHOTO, 1, 1, 300, 300);
                } else {
                    ToastUtil.showToast(this, R.string.c_photo_album_failed);
                }
            }
        } else if (requestCode == REQUEST_CODE_AVATAR_PHOTO) {
            if (resultCode == RESULT_OK) {
                // The cropped file is shown in the avatar view at once and then uploaded.
                // mCurrentFile is set again here from the crop output.
                if (mNewPhotoUri != null) {
                    // 设置头像图片
                    mCurrentFile = new File(mNewPhotoUri.getPath());
                    AvatarHelper.getInstance().displayUrl(mNewPhotoUri.toString(), mAvatarImg);
                    uploadAvatar(mCurrentFile);
                } else {
                    ToastUtil.showToast(this, R.string.c_crop_failed);
                }
            }
        }
    }

    /**
     * Loads the profile by token and userId. Only a non-null body with resultCode 1 reaches
     * updateUI; anything else returns quietly and leaves mTempData null, so the edit handlers and
     * save stay inert.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", mUser.getUserId());
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().queryServiceInfo)
                .params(params)
                .build()
                .execute(new BaseCallback<UserInfoBean>(UserInfoBean.class) {

                    @Override
                    public void onResponse(ObjectResult<UserInfoBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (result.getData() == null || result.getResultCode() != 1) {
                            return;
                        }
                        mUserInfo = result.getData();
                        updateUI();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showNetError(EditInfoActivity.this);
                    }
                });
    }


    private void updateUI() {
        // 克隆一份，用于判断数据是否被修改
        try {
            // The clone keeps mUserInfo as the server's values, so later edits show up as
            // inequality in next and doInBackground.
            mTempData = (UserInfoBean) mUserInfo.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        //显示头像
        AvatarHelper.getInstance().updateAvatar(mUser.getUserId());
        // The cached avatar is refreshed before displayAvatar reads its URL and update time.
        displayAvatar(mUser.getUserId());
        //设置昵称
        if (!TextUtils.isEmpty(mTempData.getNickname())) {
            showNickNameEt.setText(mTempData.getNickname());
        }
        //设置性别
        if (mTempData.getSex() == 1) {
            sexEt.setText(InternationalizationHelper.getString("JX_Man"));
        } else {
            sexEt.setText(InternationalizationHelper.getString("JX_Wuman"));
        }
        long time = TimeUtils.sk_time_current_time();
        // 设置生日
        if (mTempData.getBirthday() > time) {
            mTempData.setBirthday(TimeUtils.sk_time_current_time());
            birthdayTv.setText(TimeUtils.sk_time_s_long_2_str(TimeUtils.sk_time_current_time()));
        } else {
            birthdayTv.setText(TimeUtils.sk_time_s_long_2_str(mTempData.getBirthday()));
        }
        // 设置所在地
        if (!TextUtils.isEmpty(mTempData.getAddress())) {
            addressEt.setText(mTempData.getAddress());
        }
        // 设置兴趣
        if (!TextUtils.isEmpty(mTempData.getInterests())) {
            interestEt.setText(mTempData.getInterests());
        }
        // 设置我的图片展示
        if (!TextUtils.isEmpty(mTempData.getImgs())) {
            // imgs holds comma-separated URLs, so "u1,u2" becomes two entries. MyImageUtil gets
            // them with a Handler, and whatever list it returns in msg.obj is appended to
            // mPhotoList.
            MyImageUtil.saveNetImgsToLocal(this, new ArrayList<String>(Arrays.asList(mTempData.getImgs().split(","))), new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null && msg.obj != null) {
                        ArrayList<String> result = (ArrayList<String>) msg.obj;
                        mPhotoList.addAll(result);
                        mAdapter.notifyDataSetInvalidated();
                    }
                    return false;
                }
            }));
        }
        //设置个人简介
        if (!TextUtils.isEmpty(mTempData.getCharacters())) {
            evaluationEt.setText(mTempData.getCharacters());
        }
        //设置学历
        if (!TextUtils.isEmpty(mTempData.getEducation())) {
            educationEt.setText(mTempData.getEducation());
        }
        if (!TextUtils.isEmpty(mTempData.getConstellation())) {
            serverConstellationEt.setText(mTempData.getConstellation());
        }
        // Each optional field is written only when non-empty, so an empty one keeps its layout
        // text.
        if (!TextUtils.isEmpty(mTempData.getVip())) {
            serverLevelEt.setText(mTempData.getVip());
        }
    }

    /**
     * Shows the original-size avatar. The progress dialog opened here is closed in every branch:
     * ready, failed, or no URL.
     */
    public void displayAvatar(final String uID) {
        DialogHelper.showDefaulteMessageProgressDialog(this);

        final String mOriginalUrl = AvatarHelper.getAvatarUrl(uID, false);

        Log.e("zx", "displayAvatar: mOriginalUrl:  " + mOriginalUrl + " uID: " + uID);
        if (!TextUtils.isEmpty(mOriginalUrl)) {
            // The stored update time is the Glide cache signature, so a changed time forces a
            // fresh download and an unchanged one reuses the cache.
            String updateTime = UserAvatarDao.getInstance().getUpdateTime(uID);
            Glide.with(MyApplication.getContext())
                    .load(mOriginalUrl)
                    .placeholder(R.drawable.avatar_normal)
                    .signature(new StringSignature(updateTime))
                    .dontAnimate() // 不使用淡入淡出
                    .error(R.drawable.avatar_normal)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                glideAnimation) {
                            DialogHelper.dismissProgressDialog();
                            mAvatarImg.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            DialogHelper.dismissProgressDialog();

                            Log.e("zq", "加载原图失败：" + mOriginalUrl);
                            // On failure AvatarHelper draws the avatar with the nickname from
                            // mTempData, which updateUI has set before calling this method.
                            AvatarHelper.getInstance().displayAvatar(mTempData.getNickname(),
                                    uID, mAvatarImg, true);
                        }
                    });
        } else {
            DialogHelper.dismissProgressDialog();
            Log.e("zq", "未获取到原图地址");
        }

    }

    /**
     * Final save gate: network check, then both avatar URLs, then change detection. Only a changed
     * profile starts the photo upload.
     */
    private void next() {
        //没有网络则无法保存，拒绝用户保存
        if (!MyApplication.getInstance().isNetworkActive()) {
            ToastUtil.showToast(this, R.string.net_exception);
            return;
        }

        // 原图和缩略图头像地址都必须存在
        if (TextUtils.isEmpty(mTempData.getOAvatarUrl()) || TextUtils.isEmpty(mTempData.getTAvatarUrl())) {
            mAvatarImg.requestFocus();
            ToastUtil.showToast(this, "请上传头像");
            return;
        }

        // An unchanged profile closes the screen without any request. This depends on
        // UserInfoBean.equals covering the edited fields.
        if (mUserInfo != null && mUserInfo.equals(mTempData)) {
            finish();
        } else {
            new UploadPhoto().execute();
        }
    }

    private void loadPageData(){
        // Only the first empty field is reported. Text is copied into mTempData only after every
        // check passes, so a failed check leaves mTempData unchanged. Sex and birthday are written
        // directly by their dialogs. Nothing is saved before the profile has loaded.
        if (mTempData == null) {
            return;
        }
        if ( TextUtils.isEmpty(showNickNameEt.getText().toString().trim())){
            ToastUtil.showToast(this, "昵称不能为空");
        }else if (TextUtils.isEmpty(addressEt.getText().toString().trim())){
            ToastUtil.showToast(this, "所在地不能为空");
        }else if (TextUtils.isEmpty(educationEt.getText().toString().trim())){
            ToastUtil.showToast(this, "学历不能为空");
        } else if (TextUtils.isEmpty(interestEt.getText().toString().trim())){
            ToastUtil.showToast(this, "兴趣不能为空");
        }else if ( TextUtils.isEmpty(evaluationEt.getText().toString().trim())){
            ToastUtil.showToast(this, "个人评价不能为空");
        }else if ( TextUtils.isEmpty(serverConstellationEt.getText().toString().trim())){
            ToastUtil.showToast(this, "星座不能为空");
        } else if (TextUtils.isEmpty(serverLevelEt.getText().toString().trim())){
            ToastUtil.showToast(this, "等级不能为空");
        }else if ( mPhotoList==null || mPhotoList.isEmpty()){
            ToastUtil.showToast(this, "请上传生活照");
        }else{
             // Trimmed text is stored, so leading or trailing spaces are never compared or sent.
             mTempData.setNickname(showNickNameEt.getText().toString().trim()) ;
             mTempData.setAddress(addressEt.getText().toString().trim()) ;
             mTempData.setInterests(interestEt.getText().toString().trim()) ;
             mTempData.setEducation(educationEt.getText().toString().trim()) ;
             mTempData.setCharacters(evaluationEt.getText().toString().trim());
             mTempData.setConstellation(serverConstellationEt.getText().toString().trim());
             mTempData.setVip(serverLevelEt.getText().toString().trim()) ;
             next();
        }
    }


    /**
     * 上传生活照
     */
    private class UploadPhoto extends AsyncTask<Void, Integer, Integer> {

        // 执行子线程耗时任务之前的准备工作，运行在主线程
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog opened here is closed in onPostExecute, whatever code doInBackground
            // returns.
            DialogHelper.showDefaulteMessageProgressDialog(EditInfoActivity.this);
        }

        // 执行子线程耗时任务，运行在子线程
        @Override
        protected Integer doInBackground(Void... voids) {
            // Return codes: 1 means the token check failed, 2 means the upload failed, and 3 means
            // the upload was handled. onPostExecute closes the dialog and tells the user of 1 and 2.
            if (!LoginHelper.isTokenValidation()) {
                return 1;
            }
            Map<String, String> params = new HashMap<>();
            params.put("access_token", coreManager.getSelfStatus().accessToken);
            params.put("userId", coreManager.getSelf().getUserId() + "");
            params.put("validTime", "-1");
            // All paths in mPhotoList go in one upload call. An empty response counts as failure
            // code 2.
            String response = new UploadService().uploadFile(coreManager.getConfig().UPLOAD_URL, params, mPhotoList);
            if (TextUtils.isEmpty(response)) {
                return 2;
            } else {
                UploadFileResult result = JSON.parseObject(response, UploadFileResult.class);
                if (com.sk.weichat.volley.Result.defaultParser(EditInfoActivity.this, result, true)) {
                    // Every file must succeed: if 3 files are sent and 2 succeed, success 2
                    // differs from total 3 and the result is 2.
                    if (result.getSuccess() != result.getTotal()) {
                        return 2;
                    }
                    // 上传成功
                    if (result.getData() != null) {
                        UploadFileResult.Data data = result.getData();
                        if (data.getImages() != null && data.getImages().size() > 0) {
                        } else {
                            return 2;
                        }
                        List<UploadFileResult.Sources> oUrlBeans = data.getImages();
                        imagesList = "";
                        if (oUrlBeans != null) {
                            for (int m = 0; m < oUrlBeans.size(); m++) {

                                // Joins the original URLs with commas and no trailing comma, so
                                // [a, b, c] gives "a,b,c", the same format updateUI splits.
                                imagesList = imagesList + oUrlBeans.get(m).getOriginalUrl() + (m == oUrlBeans.size()-1 ? "" :",");
                            }
                            mTempData.setImgs(imagesList);
                            // The comparison runs after imgs is replaced, so it sees the uploaded
                            // URLs. A difference sends the profile through updateData; otherwise
                            // the screen closes.
                            if (!mUserInfo.equals(mTempData)) {
                                updateData();
                            } else {
                                finish();
                            }
                        }
                        // 3 is returned once the URLs are handled; whether updateData then
                        // succeeds is reported by its own callbacks.
                        return 3;
                    }
                }
            }
            return 2;
        }

        // 当doInBackground()执行完毕，根据其返回值可确定任务执行情况，并进行相应回调处理，运行在主线程
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            DialogHelper.dismissProgressDialog();
            // Codes 1 and 2 both show the same network-error toast.
            if (result != 3) {
                ToastUtil.showErrorNet(EditInfoActivity.this);
            }
        }
    }


    /**
     * 资料信息提交
     */
    private void updateData() {
        // Sends every field of mTempData as strings, with birthday and sex converted through
        // string concatenation. Success sets RESULT_OK and closes the screen; a refusal or network
        // error leaves the edits on screen so the user can try again.
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", mUser.getUserId());
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("nickname", mTempData.getNickname());
        params.put("birthday", mTempData.getBirthday() + "");
        params.put("address", mTempData.getAddress());
        params.put("characters", mTempData.getCharacters());
        params.put("education", mTempData.getEducation());
        params.put("imgs", mTempData.getImgs());
        params.put("interests", mTempData.getInterests());
        params.put("sex", mTempData.getSex() + "");
        params.put("oAvatarUrl", mTempData.getOAvatarUrl());
        params.put("tAvatarUrl", mTempData.getTAvatarUrl());
        params.put("constellation", mTempData.getConstellation());
        params.put("vip", mTempData.getVip());
        HttpUtils.post().url(coreManager.getConfig().updateServiceInfo)
                .params(params)
                .build()
                .execute(new BaseCallback<Void>(Void.class) {
                    @Override
                    public void onResponse(ObjectResult<Void> result) {
                        // 上传成功; a refusal shows the server's message and keeps the screen open.
                        if (Result.checkSuccess(EditInfoActivity.this, result)) {
                            ToastUtil.showToast(EditInfoActivity.this, "成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // 上传失败
                        ToastUtil.showErrorNet(EditInfoActivity.this);
                    }
                });
    }

}
