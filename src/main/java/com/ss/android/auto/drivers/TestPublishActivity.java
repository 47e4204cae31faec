/*
 * Standalone screen that fills a PublishInvitationBuilder with sample data so the publish
 * invitation UI can be viewed.
 */
package com.ss.android.auto.drivers;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qihoo360.replugin.loader.a.PluginAppCompatActivity;
import com.ss.android.auto.drivers.animation.PublishInvitationBuilder;

import java.util.ArrayList;

public class TestPublishActivity extends PluginAppCompatActivity {
    private PublishInvitationBuilder mPublishInvitationBuilder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_publish);
        mPublishInvitationBuilder = new PublishInvitationBuilder(this);
        ArrayList<String> iconUrls = new ArrayList<>();
        // Five copies of one image URL fill the icon row shown next to the helper text.
        iconUrls.add("https://img3.duitang.com/uploads/item/201501/29/20150129144530_CiJ5Z.jpeg");
        iconUrls.add("https://img3.duitang.com/uploads/item/201501/29/20150129144530_CiJ5Z.jpeg");
        iconUrls.add("https://img3.duitang.com/uploads/item/201501/29/20150129144530_CiJ5Z.jpeg");
        iconUrls.add("https://img3.duitang.com/uploads/item/201501/29/20150129144530_CiJ5Z.jpeg");
        iconUrls.add("https://img3.duitang.com/uploads/item/201501/29/20150129144530_CiJ5Z.jpeg");
        // The caption and the icon list are sample values only.
        mPublishInvitationBuilder.setSolveProblemData(iconUrls, "33位车主在为你解决问题");
        // The switch has no cases, so every item click is ignored.
        mPublishInvitationBuilder.setPublishItemClickListener(new PublishInvitationBuilder.PublishItemClickListener() {
            @Override
            public void itemClick(int type) {
                switch (type) {
                }
            }
        });
    }
}
