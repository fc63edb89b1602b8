/*
 * Builds a user's avatar URL from the backend base saved in settings and loads it into an
 * ImageView with Glide, with avatar_normal shown while loading and on error. Avatar loads carry a
 * cache signature taken from UserAvatarDao's last-change time, and updateAvatar refreshes that
 * time, so the next display uses a new key and Glide fetches the picture again.
 */
package com.sk.weichat.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.sk.weichat.AppConfig;
import com.sk.weichat.MyApplication;
import com.sk.weichat.R;
import com.sk.weichat.db.dao.UserAvatarDao;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.util.PreferenceUtils;

/** Shows avatars with Glide; a user's avatar is the file the backend stores at files/avatar-USERID.jpg. */
public class AvatarHelper {
    private static final AvatarHelper INSTANCE = new AvatarHelper();

    public static AvatarHelper getInstance() {
        return INSTANCE;
    }

    public static String getAvatarUrl(String userId, boolean thumb) {
        String base = PreferenceUtils.getString(MyApplication.getInstance(), CoreManager.KEY_BACKEND_URL, AppConfig.DEFAULT_BASE);
        return (base.endsWith("/") ? base : base + "/") + "files/avatar-" + userId + ".jpg";
    }

    /** Marks the user's avatar as changed, so the next display skips the cached picture. */
    public void updateAvatar(String userId) {
        UserAvatarDao.getInstance().saveUpdateTime(userId);
    }

    public void displayUrl(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).dontAnimate()
                .placeholder(R.drawable.avatar_normal).error(R.drawable.avatar_normal).into(view);
    }

    public void displayAvatar(String userId, ImageView view, boolean thumb) {
        displayAvatar(null, userId, view, thumb);
    }

    public void displayAvatar(String nickName, String userId, ImageView view, boolean thumb) {
        // The signature is "" until the avatar is first marked changed, then the saved
        // milliseconds; Glide treats a different signature as a different cache key.
        Glide.with(view.getContext()).load(getAvatarUrl(userId, thumb))
                .signature(new StringSignature(UserAvatarDao.getInstance().getUpdateTime(userId))).dontAnimate()
                .placeholder(R.drawable.avatar_normal).error(R.drawable.avatar_normal).into(view);
    }
}
