/*
 * Hosts a GraphicReleaseFragment where the user writes a picture post, then publishes the
 * GraphicInfo it returns along a route chosen by the "source_from" extra. All intent extras are
 * passed on to the fragment, and the activity id from the intent is attached to the post.
 * Publishing needs a login: when the user is logged out, the publish button starts mobile login
 * and sets mIsTryLogin, and onResume then publishes once or shows a toast. Back and the cancel
 * icon ask for confirmation only when some text has been entered.
 */
package com.ss.android.auto.drivers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.ss.android.auto.drivers.ui.SSTitleBar;
import com.ss.android.auto.drivers.utils.UploadHelper;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.ToastHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.proxy.AccountManagerProxy;
import com.ss.android.proxy.SpipeDataProxy;

public class GraphicReleaseActivity extends EventReportActivity {
    private SSTitleBar mTitleBar;
    /**
     * Set when the publish button had to start a login. onResume reads it and clears it either
     * way, so later resumes do not publish again.
     */
    private boolean mIsTryLogin;

    private static final int CONTENT_MAX_LENGTH = 2000;
    public static final String PIC_PATH_LIST_KEY = "image_path_list_key";
    public static final String SOURCE_FROM = "source_from";
    public static final String SOURCE_FROM_DRIVERS_MAIN_ACTIVITY = "drivers_main_activity";
    public static final String SOURCE_FROM_HOST_DRIVERS_FEED = "host_drivers_feed";
    private String mSourceFrom;
    private String mActId;
    private String mActName;

    /**
     * Created in initView. The back handlers and onGraphicRelease read the draft from it, so they
     * rely on initView having run.
     */
    private GraphicReleaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graphic_release);
        // findView must come first because setOnClickListener and initView both use mTitleBar. The
        // listeners read mFragment only at click time, so creating it later in initView is fine.
        findView();
        setOnClickListener();
        initData();
        initView();
    }

    private void initData() {
        final Intent intent = getIntent();
        if (intent != null) {
            mSourceFrom = intent.getStringExtra(SOURCE_FROM);
            mActId = intent.getStringExtra("graphic_upload_activity_id");
            mActName = intent.getStringExtra("graphic_upload_activity_name");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsTryLogin) {
            if (AccountManagerProxy.instance().isLogin()) {
                onGraphicRelease();
            } else {
                ToastHelper.showShortToast(this, R.string.upload_user_not_login);
            }
            mIsTryLogin = false;
        }
    }

    /**
     * Publishes the fragment's current draft unless the activity is already finishing. For the
     * main drivers source it goes back to DriversMainActivity, where CLEAR_TOP with SINGLE_TOP
     * delivers the intent to an existing instance instead of creating a new one. Other known
     * sources hand the post to UploadHelper with their own numeric code. Any other source only
     * closes the screen.
     */
    public void onGraphicRelease() {
        final GraphicInfo graphicInfo = mFragment.getGraphicInfo();
        if (!isFinishing()) {
            if (graphicInfo != null) {
                graphicInfo.activity_id = mActId;
            }
            // For example, 2001 characters shows the over-limit toast and keeps the screen open so
            // the user can shorten the text; exactly 2000 is allowed.
            if (graphicInfo.content.length() > CONTENT_MAX_LENGTH) {
                ToastHelper.showShortToast(this.getApplicationContext(), R.string.text_over_limit);
            } else {
                if (SOURCE_FROM_DRIVERS_MAIN_ACTIVITY.equals(mSourceFrom)) {
                    Intent intent = new Intent(this, DriversMainActivity.class);
                    intent.putExtra("type", "graphic");
                    intent.putExtra("upload_info", graphicInfo);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (SOURCE_FROM_HOST_DRIVERS_FEED.equals(mSourceFrom)) {
                    UploadHelper.upload("graphic", 5, graphicInfo);
                } else if ("ugc_graphic_feed_driver".equals(mSourceFrom)) {
                    UploadHelper.upload("graphic", 12, graphicInfo);
                } else if ("h5_operation_page".equals(mSourceFrom)) {
                    UploadHelper.upload("graphic", 11, graphicInfo);
                }
                finish();
            }
        }
    }

    private void findView() {
        mTitleBar = (SSTitleBar) findViewById(R.id.title_bar);
    }

    /**
     * Exit confirmation: the negative button only dismisses the dialog, and the positive button
     * finishes, dropping the draft.
     */
    private void showTipsDlg() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(R.string.public_exit_tips);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    private void setOnClickListener() {
        mTitleBar.mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GraphicInfo graphicInfo = mFragment.getGraphicInfo();
                // Hides the keyboard before the dialog appears or the screen closes.
                mFragment.hideSoftInput();
                if (!TextUtils.isEmpty(graphicInfo.content)) {
                    showTipsDlg();
                } else {
                    finish();
                }
            }
        });

        mTitleBar.mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If not logged in, the release is deferred until onResume after the login screen
                // returns.
                if (SpipeDataProxy.getInstance().isLogin()) {
                    onGraphicRelease();
                } else {
                    AccountManagerProxy.instance().loginWithMobile(GraphicReleaseActivity.this.getApplicationContext(), null, -1);
                    mIsTryLogin = true;
                }
            }
        });
    }

    private void initView() {
        mTitleBar.mRightBtn.setVisibility(View.VISIBLE);
        mTitleBar.mRightBtn.setBackgroundResource(R.drawable.bg_publish_normal);
        mTitleBar.mRightBtn.setText(R.string.drivers_publish);
        mTitleBar.mRightBtn.setPadding(0, 0, 0, 0);
        mTitleBar.mRightBtn.setGravity(Gravity.CENTER);
        // Sizes are given in pixels converted from dip, so the button looks the same across screen
        // densities.
        mTitleBar.mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dip2Px(this, 14));
        mTitleBar.mRightBtn.setWidth((int) UIUtils.dip2Px(this, 60));
        mTitleBar.mRightBtn.setHeight((int) UIUtils.dip2Px(this, 26));
        mTitleBar.setTitle(R.string.fab_pic);
        mTitleBar.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dip2Px(this, 16));
        final int xOffset = DimenHelper.dp2px(7);
        // Gives the publish button a 7dp gap from the right edge.
        UIUtils.updateLayoutMargin(mTitleBar.mRightBtn, 0, 0, xOffset, 0);
        mTitleBar.mRightBtn.getPaint().setFakeBoldText(false);
        mTitleBar.setLeftIcon(R.drawable.icon_cancel_publish);

        mFragment = new GraphicReleaseFragment();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle args = intent.getExtras();
            // Every extra, including the source and activity fields, is forwarded to the fragment.
            // With no intent, the fragment gets no arguments.
            mFragment.setArguments(args);
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.content, mFragment).commit();
    }

    public SSTitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void onBackPressed() {
        final GraphicInfo graphicInfo = mFragment.getGraphicInfo();
        mFragment.hideSoftInput();
        if (!TextUtils.isEmpty(graphicInfo.content)) {
            showTipsDlg();
        } else {
            super.onBackPressed();
        }
    }
}
