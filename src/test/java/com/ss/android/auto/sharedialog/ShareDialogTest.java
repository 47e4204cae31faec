package com.ss.android.auto.sharedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDialogTest {

    @Test
    public void opensWithTheShareItemsItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialogModule.init(activity, new DialogImpl() {
            public boolean isWXShareAvailable() { return false; }
            public boolean supportShareToQQ() { return true; }
            public boolean supportShareToQzone() { return true; }
            public boolean supportShareToSinaWeibo() { return true; }
            public void onShareClickReport(int action, String shareType) { }
            public void downloadImage(String url) { }
        });
        ShareDialog dialog = new ShareDialog.Builder(activity)
                .setShareModels(new ArrayList<>(Arrays.asList(DialogConstant.SHARE_WX, DialogConstant.SHARE_QQ, DialogConstant.SHARE_LINK)))
                .build();
        dialog.show();
        assertTrue(dialog.isShowing());
        RecyclerView share = dialog.findViewById(R.id.share_recyclerview);
        share.measure(0, 0);
        share.layout(0, 0, 1000, 300);
        // WeChat is unavailable, so it is dropped
        assertEquals(2, share.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.action_recyclerview).getVisibility());
        TextView first = share.getChildAt(0).findViewById(R.id.text);
        assertEquals(activity.getString(R.string.share_qq), first.getText().toString());
    }
}
