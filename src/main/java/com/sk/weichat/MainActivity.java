/*
 * Builds the launcher screen for the signed-in user, with three parts: a label with nick name and
 * role, six buttons, and a list of chat entries. The buttons either swap a task or service
 * fragment into one container or start the account, edit-info, about and requirement-list
 * activities. The chat list is rebuilt from the current user on every resume, so it follows role
 * or friend changes without a restart. Results of screens started through the activity itself are
 * passed on to the attached fragments.
 */
package com.sk.weichat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.User;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.fragment.ServiceFragment;
import com.sk.weichat.fragment.TaskFragment;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.message.MucChatActivity;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.AboutActivity;
import com.sk.weichat.ui.me.EditInfoActivity;
import com.sk.weichat.ui.me.MyAccountActivity;
import com.sk.weichat.ui.requirement.RequirementListActivity;
import com.sk.weichat.wr.adapter.StaInfo;

/**
 * The launcher: the signed-in user, and the ways into the screens that nothing else starts.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        User self = coreManager.getSelf();
        ((TextView) findViewById(R.id.main_self_tv)).setText(self == null ? "" : self.getNickName() + " (" + self.getAppRole() + ")");
        // Every button listed here is handled by onClick below, so a new id needs a branch there
        // as well.
        int[] ids = {R.id.main_task_btn, R.id.main_service_btn, R.id.main_requirement_btn,
                R.id.main_account_btn, R.id.main_edit_btn, R.id.main_about_btn};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // the requirement list serves the service and the executors
        if (self != null && self.getAppRole() == StaInfo.ROLE_USER_TASK_客户) {
            findViewById(R.id.main_requirement_btn).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_task_btn) {
            // A new fragment is made on every tap, so any state of the one shown before is
            // dropped.
            showFragment(new TaskFragment());
        } else if (id == R.id.main_service_btn) {
            showFragment(new ServiceFragment());
        } else if (id == R.id.main_requirement_btn) {
            open(RequirementListActivity.class);
        } else if (id == R.id.main_account_btn) {
            open(MyAccountActivity.class);
        } else if (id == R.id.main_edit_btn) {
            open(EditInfoActivity.class);
        } else if (id == R.id.main_about_btn) {
            open(AboutActivity.class);
        }
    }

    /** The group chat (roles 12 and 18) and a chat per friend; waiting messages are taken first. */
    @Override
    protected void onResume() {
        super.onResume();
        User self = coreManager.getSelf();
        ViewGroup chats = findViewById(R.id.main_chats_ll);
        // Cleared first because onResume runs on every return to this screen; without it the
        // entries would pile up.
        chats.removeAllViews();
        if (self == null) {
            return;
        }
        ChatActivity.deliver(this, null);
        if (self.getAppRole() == StaInfo.ROLE_USER_TASK_客服 || self.getAppRole() == StaInfo.ROLE_USER_TASK_执行) {
            addChatEntry(chats, getString(R.string.chat_group), new Intent(this, MucChatActivity.class));
        }
        // One entry per stored friend of the current user. The Friend object travels in the intent
        // as a Serializable extra under the key "friend".
        for (Friend f : FriendDao.getInstance().getAllFriends(self.getUserId())) {
            addChatEntry(chats, f.getNickName(), new Intent(this, ChatActivity.class).putExtra("friend", f));
        }
    }

    private void addChatEntry(ViewGroup parent, String text, Intent intent) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(v -> startActivity(intent));
        parent.addView(b);
    }

    private void open(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    private void showFragment(Fragment fragment) {
        // commitNow attaches the fragment before the click handler returns. The transaction is not
        // added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commitNow();
    }

    /**
     * Fragments that start screens through the activity get their results here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library puts a fragment's index in the upper 16 bits of request codes that
        // fragments start, and super routes those results itself. Only codes with those bits clear
        // are forwarded here. Every attached fragment gets each such result and has to ignore
        // codes it did not request.
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
