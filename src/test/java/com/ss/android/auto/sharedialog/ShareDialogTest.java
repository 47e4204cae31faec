package com.ss.android.auto.sharedialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import standin.host.HostApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class)
public class ShareDialogTest {

    @Test
    public void opensWithTheShareItemsItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog dialog = new ShareDialog.Builder(activity)
                .setShareModels(new ArrayList<>(Arrays.asList(DialogConstant.SHARE_WX, DialogConstant.SHARE_QQ, DialogConstant.SHARE_LINK)))
                .build();
        dialog.show();
        assertTrue(dialog.isShowing());
        RecyclerView share = dialog.findViewById(R.id.share_recyclerview);
        share.measure(0, 0);
        share.layout(0, 0, 1000, 300);
        assertEquals(3, share.getAdapter().getItemCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.action_recyclerview).getVisibility());
        TextView first = share.getChildAt(0).findViewById(R.id.text);
        assertEquals(activity.getString(R.string.share_wx), first.getText().toString());
    }
}
