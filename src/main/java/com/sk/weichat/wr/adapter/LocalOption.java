/*
 * A generic row model for these holders: itemType_loc picks the row style, obj0 to obj2 carry the
 * bound data, and texts_loc and isSelect_loc carry free text and selection.
 */
package com.sk.weichat.wr.adapter;

import com.sk.weichat.wr.util.GameRandom;

import java.io.Serializable;

public class LocalOption implements Serializable {
    public static int oID = GameRandom.result(2000000);
    /**
     * Each new instance takes the next value of the shared static counter, which starts from
     * GameRandom.result(2000000).
     */
    public int id_loc = ++oID;//对象自己id
    public int itemType_loc;//显示什么类型
    public String index_loc = 0 + "";//用于排序
    public String[] texts_loc = {"", "", "", "", "", "", "", "", "", ""};//自由使用的文本
    public boolean isSelect_loc = false;
    public Object obj0;//附带的数据对象
    public Object obj1;
    public Object obj2;
}
