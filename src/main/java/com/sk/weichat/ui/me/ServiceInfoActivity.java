/*
 * Shows a service profile for the user id passed in the launching Intent. onCreate binds the
 * views, reads the id and nickname extras and puts the nickname in the title, then posts a query
 * with the access token and that id. When the result passes Result.checkSuccess, has data and has
 * result code 1, the data is stored in mUserInfo and updateUI fills the photo slots, the avatar
 * banner and the text fields. Tapping the chat button writes local new-friend and friend records
 * for that id, reads the friend back and opens ChatActivity with it.
 */
package com.sk.weichat.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.UserInfoBean;
import com.sk.weichat.bean.message.NewFriendMessage;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.db.dao.NewFriendDao;
import com.sk.weichat.helper.DialogHelper;
import com.sk.weichat.loader.GlideImageLoader;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.view.MergerStatus;
import com.sk.weichat.view.SkinImageView;
import com.sk.weichat.view.SkinTextView;
import com.sk.weichat.wr.adapter.LocalOption;
import com.xuan.xuanhttplibrary.okhttp.HttpUtils;
import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;
import com.xuan.xuanhttplibrary.okhttp.result.Result;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 *
 * 客服信息
 */

public class ServiceInfoActivity extends BaseActivity {

    @BindView(R.id.service_nicknameTv)
    TextView serviceNicknameTv;
    @BindView(R.id.address_onlineTv)
    TextView addressOnlineTv;
    @BindView(R.id.about_he)
    TextView aboutHe;
    @BindView(R.id.server_numberTv)
    TextView serverNumberTv;
    @BindView(R.id.comment_numberTv)
    TextView commentNumberTv;
    @BindView(R.id.dynamic_numberTv)
    TextView dynamicNumberTv;
    @BindView(R.id.addressTv)
    TextView addressTv;

    @BindView(R.id.levelTv)
    TextView levelTv;
    @BindView(R.id.educationTv)
    TextView educationTv;
    @BindView(R.id.server_IdTv)
    TextView serverIdTv;

    @BindView(R.id.interestIv)
    ImageView interestIv;
    @BindView(R.id.interestTv)
    TextView interestTv;
    @BindView(R.id.characterTV)
    TextView characterTV;

    @BindView(R.id.pictureIv1)
    ImageView pictureIv1;
    @BindView(R.id.pictureIv2)
    ImageView pictureIv2;
    @BindView(R.id.pictureIv3)
    ImageView pictureIv3;
    @BindView(R.id.chatBt)
    Button chatBt;
    @BindView(R.id.iv_title_left)
    SkinImageView ivTitleLeft;
    @BindView(R.id.tv_title_left)
    SkinTextView tvTitleLeft;
    @BindView(R.id.tv_title_center)
    SkinTextView tvTitleCenter;
    @BindView(R.id.pb_title_center)
    ProgressBar pbTitleCenter;
    @BindView(R.id.iv_title_right)
    SkinImageView ivTitleRight;
    @BindView(R.id.iv_title_right_right)
    SkinImageView ivTitleRightRight;
    @BindView(R.id.tv_title_right)
    SkinTextView tvTitleRight;
    @BindView(R.id.mergerStatus)
    MergerStatus mergerStatus;


    /**
     * Both are read from the Intent extras in initActionBar and are null if an extra is absent;
     * userId is sent in the query, shown as the id and used as the chat target.
     */
    public String userId;
    public String userNickname;
    /**
     * Stays null until a successful response arrives; on a network error it never gets set.
     */
    public UserInfoBean mUserInfo;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.constellationTv)
    TextView constellationTv;

    public ArrayList<LocalOption> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);
        // Binding must follow setContentView and precede initActionBar, because initActionBar
        // writes to the bound tvTitleCenter, which would still be null before binding.
        ButterKnife.bind(this);
        initActionBar();
        initData();
    }

    public void initActionBar() {
        // The layout supplies its own title bar, so the platform action bar is hidden and only the
        // left title icon gets a back handler.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // userId is set here, so initData, which sends it to the server, must run after this
        // method.
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        userNickname = intent.getStringExtra("userNickname");
        tvTitleCenter.setText(userNickname);
    }


    private void initData() {
        getUserInfo();

    }


    /**
     * The progress dialog shown here is dismissed in both callbacks, so it closes on success,
     * rejection and network failure alike.
     */
    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", coreManager.getSelfStatus().accessToken);
        params.put("userId", userId);
        DialogHelper.showDefaulteMessageProgressDialog(this);
        HttpUtils.post().url(coreManager.getConfig().queryServiceInfo)
                .params(params)
                .build()
                .execute(new BaseCallback<UserInfoBean>(UserInfoBean.class) {

                    @Override
                    public void onResponse(ObjectResult<UserInfoBean> result) {
                        DialogHelper.dismissProgressDialog();
                        if (Result.checkSuccess(ServiceInfoActivity.this, result)) {
                            // If the data is null or the code is not 1, the user sees a
                            // network-error toast and the screen closes; if checkSuccess rejects
                            // the result, nothing further happens here.
                            if (result.getData() != null && result.getResultCode() == 1) {
                                mUserInfo = result.getData();
                                updateUI();
                            } else {
                                ToastUtil.showNetError(ServiceInfoActivity.this);
                                finish();
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // Unlike the bad-data branch, a transport failure only toasts and leaves
                        // the screen open with empty fields, since mUserInfo stays null and
                        // updateUI is not called.
                        DialogHelper.dismissProgressDialog();
                        ToastUtil.showNetError(ServiceInfoActivity.this);
                    }
                });
    }

    /**
     * Called only after mUserInfo is assigned from non-null data, which is why the text
     * assignments at the end dereference it without a null check.
     */
    private void updateUI() {

        // Comma-separated URLs fill the three photo slots in order; URLs past the third are ignored.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getImgs())) {
            String[] imgs = mUserInfo.getImgs().split(",");
            if (imgs != null) {
                for (int i = 0; i < imgs.length && i < 3; i++) {
                    // Index 0 lands in pictureIv1 through the default.
                    ImageView img = pictureIv1;
                    switch (i) {
                        case 1:
                            img = pictureIv2;
                            break;
                        case 2:
                            img = pictureIv3;
                            break;
                        case 0:
                        default:
                            break;
                    }
                    // While a URL loads, and if it fails, the slot shows the default avatar
                    // drawable.
                    Glide.with(this).load(imgs[i]).placeholder(R.drawable.avatar_normal).error(R.drawable.avatar_normal).into(img);
                }
            }
        }

        // The banner is configured only when both avatar URLs are non-empty, showing the T URL
        // first and the O URL second; if either is empty the banner is left unconfigured.
        if (mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getTAvatarUrl()) && !TextUtils.isEmpty(mUserInfo.getOAvatarUrl())) {
            List<String> list = new ArrayList<>();
            list.add(mUserInfo.getTAvatarUrl());
            list.add(mUserInfo.getOAvatarUrl());
            // This local shadows the bound banner field but looks up the same view id, so it
            // refers to the same view.
            Banner banner = findViewById(R.id.banner);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(list);

            banner.start();
        }

        serviceNicknameTv.setText(mUserInfo.getNickname());
        characterTV.setText(mUserInfo.getCharacters());
        educationTv.setText(mUserInfo.getEducation());
        interestTv.setText(mUserInfo.getInterests());
        addressOnlineTv.setText(mUserInfo.getAddress());
        constellationTv.setText(mUserInfo.getConstellation());
        levelTv.setText(mUserInfo.getVip());
        // A sex value of 0 selects the feminine heading and every other value the masculine one.
        if (mUserInfo.getSex() == 0) {
            aboutHe.setText("关于她");
        } else {
            aboutHe.setText("关于他");
        }
        // The id shown comes from the Intent extra, not from the response.
        serverIdTv.setText(userId);
        // Both address views show the same getAddress value.
        addressTv.setText(mUserInfo.getAddress());
    }


    @OnClick({R.id.chatBt})
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.chatBt: {
                // Builds a local new-friend message from the current user to userId with code 508
                // and the nickname from the Intent.
                NewFriendMessage message = NewFriendMessage.createLocalMessage(CoreManager.requireSelf(MyApplication.getInstance()), 508, null, userId, userNickname);
                NewFriendDao.getInstance().createOrUpdateNewFriend(message);

                // Both records are written before the lookup below, which reads the friend back by
                // the current user's id and userId; if that lookup returns null, no chat opens.
                FriendDao.getInstance().createOrUpdateFriendByNewFriend(message, 0);

                Friend friend = FriendDao.getInstance().getFriend(coreManager.getSelf().getUserId(), userId);
                if (null != friend) {
                    linkToService(friend);
                }
            }
            break;
        }
    }

    /**
     * ChatActivity receives the Friend under the extra key "friend".
     */
    private void linkToService(Friend friend) {
        Intent intent = new Intent();
        intent.setClass(this, ChatActivity.class);
        intent.putExtra("friend", friend);
        startActivity(intent);
    }
}
