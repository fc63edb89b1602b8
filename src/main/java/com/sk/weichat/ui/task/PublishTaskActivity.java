/*
 * An Android screen that builds a task-publishing or task-editing form as a list of LocalOption
 * rows shown in a RecyclerView. Callers open it through startActivity, passing a friend as JSON,
 * an optional existing task as JSON and a source flag, and get a result back. onCreate runs
 * initFrom, initView and initData in that order: the extras are parsed first, then the views read
 * them, then rows are built from a JSON layout read with MyTextUtil. Row 0 is always the category
 * selector; tapping it opens SelectTaskTypeActivity, and onActivityResult rebuilds the rows for
 * the returned keyword. Tapping rows 3 and 5 of a StaInfo.TASK_TYPE_订餐 form opens the time and
 * region pickers, which write into the same shared mDatas list.
 */
package com.sk.weichat.ui.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.sk.weichat.R;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.bean.TaskBean;
import com.sk.weichat.ui.base.BaseActivity;
import com.sk.weichat.ui.me.ActivityCode;
import com.sk.weichat.util.ToastUtil;
import com.sk.weichat.wr.adapter.LocalOption;
import com.sk.weichat.wr.adapter.MyTextListRecyclerAdapter;
import com.sk.weichat.wr.adapter.StaInfo;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.bean.CountryBean;
import com.sk.weichat.wr.bean.TaskLayoutOptionsBean;
import com.sk.weichat.wr.net.bean.TaskTypeBean;
import com.sk.weichat.wr.util.MyTextUtil;
import com.sk.weichat.wr.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 发布任务
 */

public class PublishTaskActivity extends BaseActivity {
    /**
     * Keys for the intent extras read by initFrom; PARAM_FROM carries FROM_CHAT or FROM_MAIN.
     */
    public static final String PARAM_FROM = "param_from";//来源
    public static final String PARAM_DEFAULT_TASK_JSON_STR = "param_default_task_json_str";
    public static final String PARAM_FRIEND_JSON_STR = "param_friend_json_str";
    public static final int FROM_CHAT = 1;
    public static final int FROM_MAIN = 2;
    private RecyclerView apt_rv;
    /**
     * Rows backing the adapter, rebuilt in place by initTypeList. In each row, texts_loc[0] is the
     * label, texts_loc[1] the chosen value and texts_loc[2] the hint, which the pickers also use
     * as their title.
     */
    private ArrayList<LocalOption> mDatas = new ArrayList<>();
    private MyTextListRecyclerAdapter mAdapter;

    /**
     * Filled on a worker thread started in initData; while it is still null, showCityPickerView
     * returns without showing anything.
     */
    private CountryBean mCountryBean;
    private TaskLayoutOptionsBean mTaskLayoutOptionsBean;
    /**
     * Set in initFrom and never null afterwards; an empty keyword means no category has been
     * chosen yet.
     */
    private TaskTypeBean curTaskTypeBean;

    /**
     * Non-null only when an existing task was passed in; it switches the title and button text and
     * drives the prefill in initDefaultData.
     */
    private TaskBean defaultTaskBean;//修改时有值
    private Friend friend;
    /**
     * Defaults to FROM_CHAT when the extra is absent.
     */
    private int from;//FROM_CHAT FROM_MAIN


    /**
     * The context is cast to Activity so that startActivityForResult can be used, so a
     * non-Activity context throws ClassCastException. The result reaches the caller's
     * onActivityResult under REQUEST_CODE_PUBLISH_TASK.
     */
    public static void startActivity(Context context, String friendJsonStr, String defaultTaskBeanJsonStr, int from) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_FRIEND_JSON_STR, friendJsonStr);
        intent.putExtra(PARAM_DEFAULT_TASK_JSON_STR, defaultTaskBeanJsonStr);
        intent.putExtra(PARAM_FROM, from);
        intent.setClass(context, PublishTaskActivity.class);
        ((Activity) context).startActivityForResult(intent, ActivityCode.REQUEST_CODE_PUBLISH_TASK);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_task);
        // The layout supplies its own title bar (iv_title_left, tv_title_center).
        getSupportActionBar().hide();

        // The order is required: initView reads defaultTaskBean, initData reads the keyword set
        // here, and the adapter that initTypeList notifies is created in initView.
        initFrom();

        initView();

        initData();
    }

    private void initFrom() {
        String friendJsonStr = getIntent().getStringExtra(PARAM_FRIEND_JSON_STR);
        String mDefaultTaskBeanJsonStr = getIntent().getStringExtra(PARAM_DEFAULT_TASK_JSON_STR);
        from = getIntent().getIntExtra(PARAM_FROM, FROM_CHAT);

        // Seeding an empty keyword keeps the later switch statements and the equals check in
        // onActivityResult away from a null keyword when no task is passed in.
        curTaskTypeBean = new TaskTypeBean();
        curTaskTypeBean.setKeyword("");
        if (!TextUtils.isEmpty(mDefaultTaskBeanJsonStr)) {
            defaultTaskBean = new Gson().fromJson(mDefaultTaskBeanJsonStr, TaskBean.class);
        }
        // When editing, the task's stored type preselects the category, so initData builds that
        // category's rows straight away.
        if (defaultTaskBean != null && !TextUtils.isEmpty(defaultTaskBean.getType())) {
            curTaskTypeBean.setKeyword(defaultTaskBean.getType());
        }
        if (!TextUtils.isEmpty(friendJsonStr)) {
            friend = new Gson().fromJson(friendJsonStr, Friend.class);
        }
    }

    private void initView() {
        findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_center = findViewById(R.id.tv_title_center);
        tv_title_center.setText(getString(R.string.fa_bu_ren_wu));
        if (defaultTaskBean != null) {
            tv_title_center.setText(R.string.xiu_gai_ren_wu);
        }

        apt_rv = findViewById(R.id.apt_rv);
        mAdapter = new MyTextListRecyclerAdapter(this, mDatas);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        apt_rv.setLayoutManager(layoutManager);

        apt_rv.setAdapter(mAdapter);
        apt_rv.setItemAnimator(new DefaultItemAnimator());
        // Short taps go to clickOption; long taps are ignored.
        mAdapter.setOnItemClickListener(new MyTextListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int posi) {
                clickOption(posi);
            }

            @Override
            public void onLongClick(int posi) {

            }
        });


        TextView tv_bottom_btn = findViewById(R.id.apt_bottom_publish_btn_tv);
        if (defaultTaskBean != null) {
            tv_bottom_btn.setText(R.string.que_ren_xiu_gai);
        } else {
            tv_bottom_btn.setText(R.string.chat_shang_chuan);
        }
        tv_bottom_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing requires a chosen category. Only the StaInfo.TASK_TYPE_订餐 keyword
                // dispatches to an upload, and any other keyword does nothing.
                if (curTaskTypeBean != null && !TextUtils.isEmpty(curTaskTypeBean.getKeyword())) {
                    String taskType = curTaskTypeBean.getKeyword();
                    switch (taskType) {
                        case StaInfo.TASK_TYPE_订餐://订餐

                            uploadDingcan();
                            break;
                    }
                } else {
                    ToastUtil.showToast(PublishTaskActivity.this, getString(R.string.qing_xian_xuan_ze_lei_bie));
                }
            }
        });
    }

    private void uploadDingcan() {

    }


    /**
     * Position 0 opens the category selector and then still falls into the switch below. Row
     * positions match the order built by initTypeList: for a form prefilled by initDefaultData,
     * position 3 holds the act time and position 5 the city, so those open the time picker and the
     * region picker.
     */
    private void clickOption(int posi) {
        if (posi == 0) {
            SelectTaskTypeActivity.startActivity(this, new Gson().toJson(curTaskTypeBean));
        }
        String taskType = curTaskTypeBean.getKeyword();
        switch (taskType) {
            case StaInfo.TASK_TYPE_订餐://订餐
                switch (posi) {
                    case 3:
                        showTimePickerView(posi);
                        break;
                    case 5:
                        showCityPickerView(posi);
                        break;
                }
                break;
        }
    }


    private void initData() {

        // The region JSON is parsed off the main thread while the layout below is parsed
        // synchronously, because initTypeList needs the layout immediately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mCountryBean == null) {
                    String str = MyTextUtil.ReadTxtFile(PublishTaskActivity.this, "province_json");
                    mCountryBean = new Gson().fromJson(str, CountryBean.class);
                }
            }
        }).start();

        if (mTaskLayoutOptionsBean == null) {
            String str = MyTextUtil.ReadTxtFile(this, "publish_task_layout");
            mTaskLayoutOptionsBean = new Gson().fromJson(str, TaskLayoutOptionsBean.class);
        }

        // Rows must exist before the prefill, because initDefaultData addresses them by fixed
        // positions.
        initTypeList(curTaskTypeBean.getKeyword());

        initDefaultData(curTaskTypeBean.getKeyword());
    }


    /**
     * Rebuilds mDatas from scratch. First comes the category row; then, for the first layout entry
     * whose taskName equals type, one row per non-null option; then a service-target row. For
     * example, a layout with six options yields eight rows: 0 category, 1 to 6 options, 7 service
     * target.
     */
    private void initTypeList(String type) {
        mDatas.clear();
        LocalOption option0 = new LocalOption();
        // index_loc records the row's position at the moment it is added, as a string.
        option0.index_loc = mDatas.size() + "";
        option0.itemType_loc = StaItem.ITEM_发布任务_单行_可点击_有底线;
        option0.texts_loc[0] = getString(R.string.lei_bie_mao_hao);
        // An empty value slot means nothing has been chosen yet, so the hint in texts_loc[2] is
        // available for display.
        option0.texts_loc[1] = "";
        option0.texts_loc[2] = getString(R.string.qing_xuan_ze_ren_wu_lei_bie);
        mDatas.add(option0);

        // With no type, the list holds only the category row; no service-target row is added.
        if (TextUtils.isEmpty(type)) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        if (mTaskLayoutOptionsBean != null && mTaskLayoutOptionsBean.taskLayoutOptions != null && !TextUtils.isEmpty(type)) {


            for (int i = 0; i < mTaskLayoutOptionsBean.taskLayoutOptions.size(); i++) {
                TaskLayoutOptionsBean.TaskLayoutBean taskLayoutBean = mTaskLayoutOptionsBean.taskLayoutOptions.get(i);
                if (taskLayoutBean != null && type.equals(taskLayoutBean.taskName)) {
                    if (taskLayoutBean.optionList != null) {
                        for (int j = 0; j < taskLayoutBean.optionList.size(); j++) {
                            TaskLayoutOptionsBean.TaskOptionBean taskOptionBean = taskLayoutBean.optionList.get(j);
                            if (taskOptionBean != null) {
                                LocalOption option = new LocalOption();
                                option.index_loc = mDatas.size() + "";
                                // The item type comes from the layout file, so each option can use
                                // a different row style.
                                option.itemType_loc = taskOptionBean.getItemType();//不同的itemType;
                                option.texts_loc[0] = taskOptionBean.title;
                                option.texts_loc[1] = taskOptionBean.content;
                                option.texts_loc[2] = taskOptionBean.hint;
                                mDatas.add(option);
                            }
                        }
                    }
                    // Stops at the first matching layout entry; later entries with the same
                    // taskName are never used.
                    break;
                }
            }
        }

        // 最后一个选择用户
        LocalOption option_last = new LocalOption();
        option_last.index_loc = mDatas.size() + "";
        option_last.itemType_loc = StaItem.ITEM_发布任务_服务对象;//不同的itemType;
        option_last.texts_loc[0] = getString(R.string.fu_wu_dui_xiang_mao_hao);
        // Carries the friend parsed in initFrom, which is null when no friend JSON was passed.
        option_last.obj0 = friend;
        mDatas.add(option_last);

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies the existing task's fields into the value slots of rows 0 to 6 by position. This
     * requires the layout for the type to produce at least six option rows after the category row;
     * otherwise mDatas.get throws IndexOutOfBoundsException. Nothing happens when not editing or
     * when the type is empty.
     */
    private void initDefaultData(String type) {
        if (defaultTaskBean == null || TextUtils.isEmpty(type)) {
            return;
        }
        switch (type) {
            case StaInfo.TASK_TYPE_订餐:

                mDatas.get(0).texts_loc[1] = defaultTaskBean.getType();
                mDatas.get(1).texts_loc[1] = defaultTaskBean.getTitle();
                mDatas.get(2).texts_loc[1] = defaultTaskBean.getBrief();
                mDatas.get(3).texts_loc[1] = defaultTaskBean.getActTime();
                mDatas.get(4).texts_loc[1] = defaultTaskBean.getPersonNum();
                mDatas.get(5).texts_loc[1] = defaultTaskBean.getCity();
                mDatas.get(6).texts_loc[1] = defaultTaskBean.getAddress();

                break;
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 时间选择器
     */
    private void showTimePickerView(final int index) {
        L.i(TAG, "showTimePickerView    index=" + index);
        // 只显示 年月日  时分
        if (index < 0 || index >= mDatas.size()) {
            return;
        }

        Calendar selectedDate = Calendar.getInstance();

        // Fallback values, used only if the formatted current day does not split into three parts.
        int selectYear = 2020;
        int selectMonth = 0;// 注意月份区间是0-11
        int selectDate = 1;
        int selectHour = 0;// 注意这个24小时制
        int selectMinute = 0;

        long lastCurTime = System.currentTimeMillis();
        // Today's date is split on "-" as year, month and day; one is subtracted from the month
        // because Calendar months run from 0 to 11. Hour and minute stay 0.
        String curTime_format = TimeUtil.curDayFormatString(lastCurTime);
        String[] dates = curTime_format.split("-");
        if (dates != null && dates.length >= 3) {
            selectYear = Integer.parseInt(dates[0]);
            selectMonth = Integer.parseInt(dates[1]) - 1;
            selectDate = Integer.parseInt(dates[2]);
        }
        // A value written earlier by onTimeSelect, in the form "yyyy-MM-dd HH:mm", overrides
        // today's date. For example, a month part of "03" becomes index 2, and "14:30" gives hour
        // 14 and minute 30. Non-numeric parts make Integer.parseInt throw NumberFormatException.
        String stringDate = mDatas.get(index).texts_loc[1];
        if (!TextUtils.isEmpty(stringDate)) {
            String[] dates_local = stringDate.split(" ");
            if (dates_local != null && dates_local.length >= 2) {
                if (dates_local[0] != null) {
                    String[] yyyyMMddArray = dates_local[0].split("-");
                    if (yyyyMMddArray != null && yyyyMMddArray.length >= 3) {
                        selectYear = Integer.parseInt(yyyyMMddArray[0]);
                        selectMonth = Integer.parseInt(yyyyMMddArray[1]) - 1;
                        selectDate = Integer.parseInt(yyyyMMddArray[2]);
                    }
                }

                if (dates_local[1] != null) {
                    String[] hhmmArray = dates_local[1].split(":");
                    if (hhmmArray != null && hhmmArray.length >= 2) {
                        selectHour = Integer.parseInt(hhmmArray[0]);
                        selectMinute = Integer.parseInt(hhmmArray[1]);
                    }
                }
            }
        }


        selectedDate.set(selectYear, selectMonth, selectDate, selectHour, selectMinute, 0);
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();

        // The selectable range spans twenty years either side of the selected year: from January 1
        // at 00:00:00 of year minus 20 to January 1 at 23:59:59 of year plus 20.
        startDate.set(selectYear - 20, 0, 1, 0, 0, 0);
        endDate.set(selectYear + 20, 0, 1, 23, 59, 59);

        String titleTxt = mDatas.get(index).texts_loc[2];

        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // This format matches the parsing above, so reopening the picker starts from the
                // last chosen time.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String ret = sdf.format(date);
                mDatas.get(index).texts_loc[1] = ret;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        })  //年-月-日-时-分
                .setType(new boolean[]{true, true, true, true, true, false})
                .setCancelText(getString(R.string.qu_xiao))
                .setSubmitText(getString(R.string.que_ding))
                .setContentTextSize(18)
                .setTitleSize(20)
                .setTitleText(titleTxt)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true)
                .build();
        pvTime.show();
    }


    /**
     * Builds three nested lists (provinces, cities per province, areas per city) from mCountryBean
     * and shows them in a linked three-level picker. The chosen path is written into the row's
     * value slot.
     */
    private void showCityPickerView(final int index) {
        if (mCountryBean == null) {
            return;
        }
        if (mCountryBean.provinceList == null) {
            return;
        }

        /**
         * 注意 ：如果是三级联动的数据(例如国家 省份 城市 区县 之类的),则options2Items 和options3Items必须是
         * 和options1Items 相同数据的对象 不过可以新建一个新的对象,保证引用不一样,
         * 但是数据必须一一对应,否则会出现 数组越界的错误
         */

        final ArrayList<String> options1Items = new ArrayList<>();
        // The selection callback indexes all three levels with the same options1 position, so each
        // level needs one entry per province at the same position.
        final ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

        for (int i = 0; i < mCountryBean.provinceList.size(); i++) {
            CountryBean.ProvinceBean provinceBean = mCountryBean.provinceList.get(i);
            if (provinceBean != null && !TextUtils.isEmpty(provinceBean.name)) {
                options1Items.add(provinceBean.name);
            }

            // A province's city and area lists are added only when its city list is non-null.
            if (provinceBean != null && provinceBean.city != null) {

                ArrayList<String> level_options2Items = new ArrayList<>();
                ArrayList<ArrayList<String>> level_options3Items = new ArrayList<>();

                for (int j = 0; j < provinceBean.city.size(); j++) {
                    CountryBean.CityBean cityBean = provinceBean.city.get(j);

                    if (cityBean != null && !TextUtils.isEmpty(cityBean.name)) {
                        level_options2Items.add(cityBean.name);
                    }

                    if (cityBean != null && cityBean.area != null) {

                        ArrayList<String> level_property_items = new ArrayList<>();
                        for (int k = 0; k < cityBean.area.size(); k++) {
                            {
                                // Area entries are plain strings; empty ones are skipped.
                                String assette = cityBean.area.get(k);
                                if (!TextUtils.isEmpty(assette)) {
                                    level_property_items.add(assette);
                                }
                            }
                        }
                        level_options3Items.add(level_property_items);
                    }
                }

                options2Items.add(level_options2Items);
                options3Items.add(level_options3Items);
            }
        }

        String titlestr = mDatas.get(index).texts_loc[2];


        /**
         * 注意 ：如果是三级联动的数据(例如国家 省份 城市 区县 之类的),则options2Items 和options3Items必须是
         * 和options1Items 相同数据的对象 不过可以新建一个新的对象,保证引用不一样,
         * 但是数据必须一一对应,否则会出现 数组越界的错误
         */

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String opt1tx = options1Items.get(options1);
                String opt2tx = options2Items.get(options1).get(options2);
                String opt4tx = options3Items.get(options1).get(options2).get(options3);// 选中的区

                opt1tx = opt1tx + "-" + opt2tx + "-" + opt4tx;
                mDatas.get(index).texts_loc[1] = opt1tx;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {

                    }
                })
                .setCancelText(getString(R.string.qu_xiao))
                .setSubmitText(getString(R.string.que_ding))
                .setTitleText(titlestr)
                .setTitleSize(20)
                .setContentTextSize(18)
                .setLabels("省", "市", "区")
                .isCenterLabel(false)
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)
                .setOutSideCancelable(true)
                .isDialog(true)
                .build();


        // The data is attached after build and before show, so the wheels are filled when the
        // dialog appears.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the category selection result is handled here. The result intent is read without a
        // null check once the result code matches.
        if (requestCode == ActivityCode.REQUEST_CODE_SELECT_TASK_TYPE) {//返回选中的type
            if (resultCode == ActivityCode.RESULT_CODE_SELECT_TASK_TYPE) {
                String typeJson = data.getStringExtra(ActivityCode.RESULT_CODE_SELECT_TASK_TYPE_VALUE);
                if (typeJson != null) {
                    TaskTypeBean mTaskType = new Gson().fromJson(typeJson, TaskTypeBean.class);
                    // Choosing the same keyword again changes nothing, so values already entered
                    // are kept.
                    if (mTaskType != null && !mTaskType.getKeyword().equals(curTaskTypeBean.getKeyword())) {
                        curTaskTypeBean = new Gson().fromJson(typeJson, TaskTypeBean.class);
                        String type = curTaskTypeBean.getKeyword();
                        // A different keyword rebuilds every row, which discards entered values
                        // without reapplying the defaultTaskBean prefill, and then shows the
                        // keyword as the category row's value.
                        initTypeList(type);
                        mDatas.get(0).texts_loc[1] = type;

                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

}
