/*
 * Hosts a question-posting screen whose form lives in a WenDaReleaseFragment. onCreate looks up
 * the title bar, wires its buttons, copies the source and activity extras from the launching
 * intent, then styles the bar and attaches the fragment with all intent extras. The publish button
 * posts right away when logged in; otherwise it starts mobile login and sets mIsTryLogin so
 * onResume retries once the user returns. Posting takes the fragment's WenDaInfo, requires a title
 * of at least four characters, then forwards it to DriversMainActivity, hands it to UploadHelper,
 * or just closes, depending on the stored source. Both the left button and the back key confirm
 * before discarding a non-empty title.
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
import android.view.ViewTreeObserver;

import com.ss.android.auto.drivers.ui.SSTitleBar;
import com.ss.android.auto.drivers.utils.UploadHelper;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.WenDaInfo;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.ToastHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.proxy.AccountManagerProxy;
import com.ss.android.proxy.SpipeDataProxy;
import com.ss.android.proxy.event.EventClick;

public class WenDaReleaseActivity extends EventReportActivity {

    public static final String SOURCE_FROM_DRIVERS_MAIN_ACTIVITY = "drivers_main_activity";
    public static final String SOURCE_FROM_HOST_DRIVERS_FEED = "host_drivers_feed";
    public static final String SOURCE_FROM = "source_from";
    public static final String PIC_PATH_LIST_KEY = "image_path_list_key";
    /**
     * Set only when the publish button launched a login. onResume consumes it, so posting is
     * retried at most once per login attempt.
     */
    private boolean mIsTryLogin;
    /**
     * Comes from the SOURCE_FROM extra. It is copied into the posted info and picks the publish
     * route; it is null when the extra is absent.
     */
    private String mEnterFrom;
    private SSTitleBar mTitleBar;
    /**
     * Created in initView and read by every publish and exit path, so those paths need onCreate to
     * have finished.
     */
    private WenDaReleaseFragment mFragment;

    private String mActId; // 发帖时关联的活动id
    private String mActName; // 发帖时关联的活动名称

    private static final int CONTENT_MAX_LENGTH = 40;
    /**
     * A title shorter than this is rejected with a toast and the screen stays open. For example, a
     * three-character title fails the check, while a four-character one passes.
     */
    private static final int CONTENT_MIN_LENGTH = 4;


    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_wenda_release );
        // findView must run first because the listeners and initView dereference mTitleBar.
        findView();
        setOnClickListener();
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mEnterFrom = intent.getStringExtra(SOURCE_FROM);
            mActId = intent.getStringExtra("graphic_upload_activity_id");
            mActName = intent.getStringExtra("graphic_upload_activity_name");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but only acts after a login was started from the publish button.
        if ( mIsTryLogin ) {
            if ( AccountManagerProxy.instance().isLogin() ) {
                onWenDaRelease();
            } else {
                ToastHelper.showShortToast( this, R.string.upload_user_not_login );
            }
            // Cleared whether or not login succeeded, so a later resume does not post again or
            // repeat the toast.
            mIsTryLogin = false;
        }
    }

    /**
     * Expects the fragment to return a non-null info whose title is non-null, because the title's
     * length is read directly.
     */
    public void onWenDaRelease() {
        WenDaInfo info = mFragment.getWenDaInfo();
        info.enter_from = mEnterFrom;
        // Skips all work once the activity is closing, for example when a second tap arrives after
        // finish.
        if ( !isFinishing() ) {
            if ( info.title.length() < CONTENT_MIN_LENGTH ) {
                ToastHelper.showShortToast(getApplicationContext(), R.string.wen_da_min_text_over_limit);
            } else {
                if( SOURCE_FROM_DRIVERS_MAIN_ACTIVITY.equals( mEnterFrom ) ) {
                    Intent intent = new Intent( this, DriversMainActivity.class );
                    intent.putExtra( "type", "wen_da" );
                    intent.putExtra( "upload_info", info );
                    // With CLEAR_TOP and SINGLE_TOP, an existing DriversMainActivity in the task
                    // is brought forward, the activities above it are closed, and it receives the
                    // intent instead of a new copy being created.
                    intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );
                    startActivity( intent );
                } else if("qa_feed_driver".equals(mEnterFrom)) {
                    // Each listed feed source uploads directly with its own integer code. Sources
                    // not listed here, including null, skip uploading but still reach finish.
                    UploadHelper.upload("wen_da", 5, info);
                } else if("h5_operation_page".equals(mEnterFrom)) {
                    UploadHelper.upload("wen_da", 13, info);
                } else if ("ugc_qa_feed_driver".equals(mEnterFrom)) {
                    UploadHelper.upload("wen_da", 12, info);
                }

                // Every valid title closes the screen, whichever route was taken.
                finish();
            }
        }
    }

    private void findView() {
        mTitleBar = (SSTitleBar) findViewById( R.id.title_bar );
    }

    /**
     * The cancel button only dismisses the dialog. Confirming calls finish, which drops the draft.
     */
    private void showTipsDlg() {
        AlertDialog dialog = new AlertDialog.Builder( this ).create();
        dialog.setTitle( R.string.public_exit_tips );
        dialog.setButton( AlertDialog.BUTTON_NEGATIVE, getString( R.string.cancel ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {

            }
        } );
        dialog.setButton( AlertDialog.BUTTON_POSITIVE, getString( R.string.ensure ), new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                finish();
            }
        } );
        dialog.show();
    }


    private void setOnClickListener() {
        mTitleBar.mLeftBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                WenDaInfo info = mFragment.getWenDaInfo();
                mFragment.hideSoftInput();
                // A non-empty title needs confirmation before leaving; an empty form closes
                // immediately.
                if ( !TextUtils.isEmpty(info.title) ) {
                    showTipsDlg();
                } else {
                    finish();
                }
            }
        } );
        mTitleBar.mRightBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Login is checked through SpipeDataProxy here, while onResume rechecks it through
                // AccountManagerProxy.
                if ( SpipeDataProxy.getInstance().isLogin() ) {
                    onWenDaRelease();
                } else {
                    AccountManagerProxy.instance().loginWithMobile(getApplicationContext(), null, -1);
                    mIsTryLogin = true;
                }

                // Reported on every tap, whatever the login or validation outcome. invited_num is
                // the size of inviteUserIds, or 0 when the info or the list is null or empty.
                WenDaInfo wenDaInfo = mFragment.getWenDaInfo();
                int num = 0;
                if (wenDaInfo != null && wenDaInfo.inviteUserIds != null && wenDaInfo.inviteUserIds.size() > 0) {
                    num = wenDaInfo.inviteUserIds.size();
                }
                new EventClick().obj_id("qa_ask_submit")
                        .page_id(getPageId())
                        .demand_id("100765")
                        .addExtraParamsMap("invited_num", String.valueOf(num))
                        .report();
            }
        } );
    }

    private void initView() {
        mTitleBar.mRightBtn.setVisibility(View.VISIBLE);
        mTitleBar.mRightBtn.setBackgroundResource(R.drawable.bg_publish_normal);
        mTitleBar.mRightBtn.setText(R.string.drivers_publish);
        mTitleBar.mRightBtn.setPadding(0, 0, 0, 0);
        mTitleBar.mRightBtn.setGravity(Gravity.CENTER);
        // The size is given in pixels, converted from 14dp, so the unit must stay COMPLEX_UNIT_PX.
        mTitleBar.mRightBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dip2Px(this, 14));
        mTitleBar.mRightBtn.setWidth((int) UIUtils.dip2Px(this, 60));
        mTitleBar.mRightBtn.setHeight((int) UIUtils.dip2Px(this, 26));
        mTitleBar.setTitle(R.string.ask);
        mTitleBar.mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, UIUtils.dip2Px(this, 16));
        // 发布按钮marginRight 7
        int rightMargin = DimenHelper.dp2px(7);
        UIUtils.updateLayoutMargin(mTitleBar.mRightBtn, 0, 0, rightMargin, 0);
        mTitleBar.mRightBtn.getPaint().setFakeBoldText(false);
        mTitleBar.setLeftIcon(R.drawable.icon_cancel_publish);
        // Runs once before the first draw: it sizes the divider to screen width by 0.5dp, then
        // unregisters itself. Returning true lets that draw proceed.
        mTitleBar.mDivider.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                UIUtils.updateLayout(mTitleBar.mDivider, DimenHelper.screenWidth(), DimenHelper.dp2px(0.5f));
                mTitleBar.mDivider.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        mFragment = new WenDaReleaseFragment();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // The fragment receives the whole extras bundle, including the source and activity
            // keys, so it reads them itself.
            mFragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction().replace( R.id.content, mFragment ).commit();
    }

    public SSTitleBar getTitleBar() {
        return mTitleBar;
    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the left title button: a non-empty title asks first, an empty one
        // falls back to the default back behaviour.
        WenDaInfo info = mFragment.getWenDaInfo();
        mFragment.hideSoftInput();
        if ( !TextUtils.isEmpty(info.title) ) {
            showTipsDlg();
        } else {
            super.onBackPressed();
        }
    }
}
