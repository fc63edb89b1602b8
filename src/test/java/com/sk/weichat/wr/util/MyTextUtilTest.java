/*
 * Runs under Robolectric so MyTextUtil.ReadTxtFile gets a working app Context. It checks that the
 * named file requirement_detail_layout comes back as one line of JSON that Gson turns into five
 * layout options, and that an unknown name gives an empty string.
 */
package com.sk.weichat.wr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.gson.Gson;
import com.sk.weichat.wr.adapter.StaItem;
import com.sk.weichat.wr.bean.RequirementDetailLayoutOptionsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTextUtilTest {
    @Test
    public void readTxtFileJoinsAShippedAssetAndGivesEmptyForAMissingOne() {
        Context ctx = RuntimeEnvironment.getApplication();
        String json = MyTextUtil.ReadTxtFile(ctx, "requirement_detail_layout");
        // No newline is left, so the file's lines are joined into one string.
        assertFalse(json.contains("\n"));
        RequirementDetailLayoutOptionsBean bean = new Gson().fromJson(json, RequirementDetailLayoutOptionsBean.class);
        assertEquals(5, bean.requirementDetailLayoutOptions.size());
        assertEquals(StaItem.ITEM_需求详情_单行_不可点击_有底线, bean.requirementDetailLayoutOptions.get(0).getItemType());
        assertEquals("", MyTextUtil.ReadTxtFile(ctx, "no_such_asset"));
    }
}
