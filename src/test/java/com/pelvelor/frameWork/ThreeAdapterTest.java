package com.pelvelor.frameWork;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.syraren.jg.adapter.NoticeAdapter;
import cn.syraren.jg.model.Tz;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ThreeAdapterTest {
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** The empty row is never handed back as a row to fill when the list gets items. */
    @Test
    public void emptyListThatFillsLaterShowsItsRows() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(activity);
        ArrayList<Tz> tzs = new ArrayList<Tz>();
        NoticeAdapter adapter = new NoticeAdapter(activity, tzs, list);
        list.setAdapter(adapter);
        layout(list);
        assertEquals(1, list.getChildCount());

        tzs.add(new Tz(new JSONObject("{\"id\":\"1\",\"title\":\"停水通知\",\"ms\":\"周六停水\",\"a\":\"2026-12-01\"}")));
        adapter.notifyDataSetChanged();
        layout(list);
        assertEquals("停水通知", ((TextView) list.getChildAt(0).findViewById(cn.syraren.jg.R.id.title)).getText().toString());
    }
}
