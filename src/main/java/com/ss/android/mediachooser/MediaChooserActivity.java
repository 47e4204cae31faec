/*
 * Hosts MediaChooserFragment full screen, handing it the launch extras as arguments and passing it
 * back presses, page changes and preview results. The root layout can be dragged. While dragging,
 * the background darkens according to how much of the content is still in view, and a dismissing
 * drag finishes the activity. Every finish clears the shared selection held by MediaInfoManager,
 * so the next chooser starts empty. getExtJson parses a JSON string extra on demand.
 */
package com.ss.android.mediachooser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.article.common.ui.DragableRelativeLayout;
import com.qihoo360.replugin.loader.a.PluginFragmentActivity;
import com.ss.android.albumselect.R;
import com.ss.android.auto.albumselect.AlbumSelectModule;
import com.ss.android.mediachooser.helper.MediaInfoManager;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaChooserActivity extends PluginFragmentActivity implements LogExtraGetter,  ViewPager.OnPageChangeListener {

    private MediaChooserFragment mChooserFragment;

    private View mFrameLayout;
    private DragableRelativeLayout mRootView;
    /**
     * Cap on the background darkening while dragging, as a fraction of full opacity.
     */
    private static final float MAX_DIM_AMOUNT = 0.5f;

    private ImageView mCancel;
    private View mIcDoneLayout;
    public TextView mSelectCountTv;    // 选择个数
    public TextView mCompleteBtn;    // 完成按钮

    private boolean mIsShowAnim = false;
    public  CountDownLatch mAnimationEndSignal = new CountDownLatch(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide transition is applied only when not running as a plugin; onPause applies the
        // same pair.
        if (!AlbumSelectModule.getAlbumSelectModuleCallback().isPlugin()) {
            overridePendingTransition(R.anim.media_chooser_slide_in, R.anim.media_chooser_slide_out);
        }
        setContentView(R.layout.new_media_chooser_activity);

        mChooserFragment = new MediaChooserFragment();

        Intent intent = getIntent();
        if (intent != null) {
            // The fragment gets all launch extras as its arguments and is created anew on every
            // onCreate.
            mChooserFragment.setArguments(intent.getExtras());
        }

        mFrameLayout = this.findViewById(R.id.image_chooser);

        mCancel = (ImageView) this.findViewById(R.id.cancel_img);
        mIcDoneLayout = this.findViewById(R.id.ic_done);
        mSelectCountTv = (TextView) this.findViewById(R.id.show_select_count);
        mCompleteBtn = (TextView)this.findViewById(R.id.complete_btn);

        mRootView = (DragableRelativeLayout)findViewById(R.id.draggable_layout);
        // init uses the views found above, so it must run after these lookups.
        init();


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction tr = manager.beginTransaction();
        // Replace rather than add, so the content container holds only this fragment.
        tr.replace(R.id.content, mChooserFragment,"search_fragment");
        tr.commit();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!AlbumSelectModule.getAlbumSelectModuleCallback().isPlugin()) {
            overridePendingTransition(R.anim.media_chooser_slide_in, R.anim.media_chooser_slide_out);
        }
    }

    private void init(){
        mCancel.setImageDrawable(getResources().getDrawable(R.drawable.mediachooser_ic_close_svg));

        mCancel .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel routes through onBackPressed and so on to the fragment.
                onBackPressed();
            }
        });

        // Cancel and done controls start hidden; nothing in this class shows them again.
        mCancel.setVisibility(View.GONE);
        mIcDoneLayout.setVisibility(View.GONE);

        mRootView.setOnDragEndListener(new DragableRelativeLayout.OnDragEndListener() {
            @Override
            public void onDragStart() {

            }

            @Override
            public void onDragReset() {

            }

            @Override
            public void onDragDismiss() {
                // A dismissing drag ends the activity through finish, which also clears the
                // selection.
                finish();
            }

            @Override
            public void onDragging() {
                // Fraction of the content still in view: with height 1000 and top 200 it is 0.8,
                // so alpha = (int)(255 * 0.8 * 0.5) = 102; at top 0 alpha is 127.
                float per = 1 - (float) ((mFrameLayout.getTop()) * 1.0 / mFrameLayout.getHeight());
                int alpha = (int) (255 * per * MAX_DIM_AMOUNT);
                mRootView.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish and covers drag dismiss and finishWithAnimation too, since both
        // come through here.
        MediaInfoManager.getInstance().clear();
    }

    public void finishWithAnimation() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the fragment alone decides whether the activity closes.
        mChooserFragment.onBackPressed();
    }

    @Override
    public JSONObject getExtJson() {
        Intent intent = getIntent();
        if(intent == null){
            return new JSONObject();
        }
        String extJsonStr = intent.getStringExtra("gd_ext_json");
        JSONObject res = null;
        try{
            // A missing intent, or an empty or missing extra, gives an empty object; text that is
            // not a valid JSON object leaves res null, so callers must handle null.
            if (TextUtils.isEmpty(extJsonStr)) {
                res = new JSONObject();
            } else {
                res = new JSONObject(extJsonStr);
            }
        }catch (JSONException e){
            // 格式错误时返回 null
        }
        return res;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if(mChooserFragment!=null){
            // Any page change refreshes the fragment's button state and adapter; page 1 also hides
            // the done layout.
            mChooserFragment.refreshBtnStatus(false);
            mChooserFragment.refreshAdapter();
            if (position == 1) {
                mIcDoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void mediaChooserFragmentonActivityResult(Intent data){
        if(mChooserFragment!=null){
            // Forwards a preview screen's result to the fragment; nothing happens if the fragment
            // has not been created yet.
            mChooserFragment.updateForPreview(data);
        }
    }
}
