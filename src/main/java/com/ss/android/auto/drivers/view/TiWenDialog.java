/*
 * Shows a full-screen dialog with a title, a button that only dismisses it, and one row per list
 * entry holding an image and its description. All setup happens in the constructor. Each row sets
 * its left margin and loads its image in a one-shot pre-draw listener: the first row gets 18dp,
 * later rows 16dp, and images are requested at 68dp square.
 */
package com.ss.android.auto.drivers.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.TiWenInfo;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.fresco.FrescoUtils;

import java.util.List;

public class TiWenDialog extends Dialog {


    private String mTitle;
    private String mButtonText;
    private List<TiWenInfo.DialogContentOnFirstShowBean.WenanListBean> mWenAnList;
    private TextView title_tv;
    private Button ask_bt;
    private LinearLayout content_ll;


    public TiWenDialog(@NonNull Context context, String title, String buttonText, List<TiWenInfo.DialogContentOnFirstShowBean.WenanListBean> wenAnList) {
        // The tiwen_dlg theme styles the dialog window.
        super(context, R.style.tiwen_dlg);

        Window window = getWindow();
        // The content view must be set before the findViewById calls below, or they find nothing.
        window.setContentView(R.layout.dialog_tiwen);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // An animation resource of 0 means the window opens and closes without animation.
        window.setWindowAnimations(0);

        mTitle = title;
        mButtonText = buttonText;
        mWenAnList = wenAnList;

        title_tv = (TextView) findViewById(R.id.title_tv);
        ask_bt = (Button) findViewById(R.id.ask_bt);
        content_ll = (LinearLayout) findViewById(R.id.content_ll);


        title_tv.setText(mTitle);
        ask_bt.setText(mButtonText);
        ask_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TiWenDialog.this.dismiss();
            }
        });

        // A null or empty list adds no rows, leaving only the title and button.
        if (!CollectionUtils.isEmpty(mWenAnList)) {
            for (int i = 0; i < mWenAnList.size(); i++) {
                TiWenInfo.DialogContentOnFirstShowBean.WenanListBean wenanListBean = mWenAnList.get(i);

                // Each row is inflated with no parent, so it only gets layout params when addView
                // runs at the end of this iteration.
                View view = View.inflate(getContext(), R.layout.dialog_tiwen_content, null);

                SimpleDraweeView pic_sd = (SimpleDraweeView) view.findViewById(R.id.pic_sd);
                TextView tips_tv = (TextView) view.findViewById(R.id.tips_tv);

                tips_tv.setText(wenanListBean.image_desc);

                // The index is copied so the anonymous listener can tell the first row from the
                // rest.
                int finalI = i;
                // The margin and image work is deferred to the first pre-draw, when the row is
                // already in content_ll and has layout params to change.
                view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int margin1 = DimenHelper.dp2px(18);
                        int margin2 = DimenHelper.dp2px(16);
                        int param = DimenHelper.dp2px(68);
                        if (finalI == 0) {
                            UIUtils.updateLayoutMargin(view, margin1, 0, 0, 0);
                        } else {
                            UIUtils.updateLayoutMargin(view, margin2, 0, 0, 0);
                        }
                        FrescoUtils.displayImage(pic_sd, wenanListBean.image_url, param, param);

                        // Removing the listener makes this run once per row instead of before
                        // every draw.
                        view.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Returning true lets the pending draw go ahead.
                        return true;
                    }
                });

                content_ll.addView(view);
            }
        }
    }
}
