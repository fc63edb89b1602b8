package com.sk.weichat.wr.adapter;

/**
 * Row view type codes. Each value must be unique, since RecyclerView pools holders by type. A new
 * code also needs a case in MyTextListRecyclerAdapter.onCreateViewHolder, or that method returns
 * null.
 */
public class StaItem {

    public final static int ITEM_客服列表 = 100;//item 客服列表

    public final static int ITEM_任务列表_标题 = 110;//item 任务列表 标题
    public final static int ITEM_任务列表_全部 = 120;//item 任务列表 全部（除订餐）
    public final static int ITEM_任务列表_全部执行 = 121;//item 任务列表 全部执行（除订餐）
    public final static int ITEM_任务列表_全部执行退款用 = 122;//item 任务列表 全部执行 退款用
    public final static int ITEM_任务列表_订餐 = 130;//item 任务列表 订餐
    public final static int ITEM_任务列表_没有数据提示语 = 140;//item 任务列表 没有数据提示语

    public final static int ITEM_发布任务_线 = 330;// item 发布任务 线
    public final static int ITEM_发布任务_单行_可编辑_有底线 = 340;// item 发布任务 单行 可编辑 有底线
    public final static int ITEM_发布任务_单行_可编辑_无线 = 350;// item 发布任务 单行 可编辑
    public final static int ITEM_发布任务_单行_不可编辑_有底线_黄字 = 360;// item 发布任务 单行 不可编辑 有底线
    public final static int ITEM_发布任务_单行_不可编辑_无线_黄字 = 370;// item 发布任务 单行 不可编辑
    public final static int ITEM_发布任务_单行_可编辑_数字_有底线 = 380;// item 发布任务 单行 可编辑 有底线 数字
    public final static int ITEM_发布任务_单行_可编辑_数字_无线 = 390;// item 发布任务 单行 可编辑  数字
    public final static int ITEM_发布任务_单行_可编辑_价格_有底线 = 400;// item 发布任务 单行 可编辑 有底线 价格
    public final static int ITEM_发布任务_单行_可编辑_价格_无线 = 410;// item 发布任务 单行 可编辑  价格
    /**
     * Values do not follow declaration order: 300 to 320 are declared after 410.
     */
    public final static int ITEM_发布任务_单行_可点击_有底线 = 310;// item 发布任务 单行 可点击 有底线
    public final static int ITEM_发布任务_单行_可点击_无线 = 320;// item 发布任务 单行 可点击
    public final static int ITEM_发布任务_多行_可编辑 = 420;// item 发布任务 多行 可编辑
    public final static int ITEM_选择任务类别 = 300;// item 发布任务 选择任务类别
    public final static int ITEM_发布任务_服务对象 = 430;// item 发布任务 服务对象

    public final static int ITEM_发布需求_单行_可编辑_有底线 = 520;// item 发布需求 单行 可编辑
    public final static int ITEM_发布需求_单行_可编辑_数字_有底线 = 530;// item 发布需求 单行 可编辑  数字
    public final static int ITEM_发布需求_多行_可编辑 = 540;// item 发布需求 多行 可编辑
    public final static int ITEM_发布需求_单行_可点击_有底线 = 510;// item 发布需求 单行 可点击 有底线

    /**
     * 需求列表
     */
    public final static int ITEM_需求列表 = 500;// item 需求列表

    /**
     * 需求详情
     */
    public final static int ITEM_需求详情_单行_不可点击_有底线 = 600;// item 需求详情 单行 不可点击 有底线
    public final static int ITEM_需求详情_单行_不可点击_无线 = 610;// item 需求详情 单行 不可点击 无线
    public final static int ITEM_需求详情_多行_不可点击_上下线 = 620;// item 需求详情 多行 不可点击  上下线
    public final static int ITEM_需求详情_方案 = 630;// item 需求详情 方案
    public final static int ITEM_需求详情_方案_单项 = 640;// item 需求详情 方案 单项

    public final static int ITEM_新建修改方案 = 700;// item 新建修改方案
    public final static int ITEM_新建修改方案_加号 = 710;// item 新建修改方案 加号

    /**
     * Each tag must equal the android:tag of a view in a row layout, because findViewWithTag
     * matches it with equals.
     */
    public final static String CLICK_TAG_BIG_FUNC_ADD = "click_tag_big_func_add";
    public final static String CLICK_TAG_BIG_FUNC_SUB = "click_tag_big_func_sub";

    public final static String CLICK_TAG_REMOVE_SCHEME = "click_tag_remove_scheme";
    // 客服总经理点击同意退款按钮
    public final static String CLICK_TAG_AGREE_TUIKUAN = "click_tag_agree_tuikuan";
    // 客服总经理点击拒绝退款按钮
    public final static String CLICK_TAG_REJECT_TUIKUAN = "click_tag_reject_tuikuan";

    // 点击比较多的tag，用作判断点击tag的id，添加在这里
    public final static String[] CLICKTAGS = {CLICK_TAG_BIG_FUNC_ADD,CLICK_TAG_BIG_FUNC_SUB,CLICK_TAG_REMOVE_SCHEME,CLICK_TAG_AGREE_TUIKUAN,CLICK_TAG_REJECT_TUIKUAN};
}
