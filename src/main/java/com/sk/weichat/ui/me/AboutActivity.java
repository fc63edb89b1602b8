/*
 * Shows the about screen: it hides the action bar and wires a back arrow that closes the screen.
 * It fills text views with the title, the app name plus version, and fixed legal lines, and makes
 * two links open the user and privacy agreements in WebViewActivity.
 */
package com.sk.weichat.ui.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.db.InternationalizationHelper;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.DeviceInfoUtil;
import com.sk.weichat.view.NoDoubleClickListener;

/**
 * 关于我们
 */

public class AboutActivity extends BaseActivity {
    /**
     * Fixed address of the user agreement page, passed unchanged to WebViewActivity.start when the
     * agreement text is tapped; URL_隐私协议 below differs only in its protocal query value.
     */
    private static final String URL_用户协议 = "http://www.app.example:8085/api/protacal/register?protocal=userProtocal";
    private static final String URL_隐私协议 = "http://www.app.example:8085/api/protacal/register?protocal=privacyProtocal";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The layout carries its own title row (iv_title_left, tv_title_center), so the support
        // action bar is hidden to avoid showing two titles.
        getSupportActionBar().hide();
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_center)).setText(InternationalizationHelper.getString("JXAboutVC_AboutUS"));
        ((TextView) findViewById(R.id.version_tv)).setText(getString(R.string.app_name) + " " + DeviceInfoUtil.getVersionName(mContext));
        ((TextView) findViewById(R.id.company_tv)).setText("示例科技有限公司");
        ((TextView) findViewById(R.id.copy_right_tv)).setText("CopyRight 2020 All Right Reserved");
        ((TextView) findViewById(R.id.aab_beian_tv)).setText("ICP备00000000号");
        // Tapping the agreement text opens URL_用户协议 in WebViewActivity with the label 用户协议; the
        // tap arrives through NoDoubleClickListener's onNoDoubleClick, not onClick.
        findViewById(R.id.aab_agreement_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewActivity.start(mContext,URL_用户协议, "","用户协议");
            }
        });
        findViewById(R.id.aab_privacy_policy_tv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebViewActivity.start(mContext,URL_隐私协议, "","隐私协议");
            }
        });
    }
}
