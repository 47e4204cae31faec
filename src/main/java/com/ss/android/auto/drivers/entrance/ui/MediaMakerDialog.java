/*
 * Bottom-anchored dialog that offers publish choices in a horizontal row. The constructor fills a
 * default list of three actions. onCreate sets the layout, and init then sizes the window to full
 * width at the bottom, wires the close button and the touch and cancel listeners, builds the
 * adapter with evenly spread spacing, and applies the theme. show waits 90 ms after the dialog
 * appears, then rotates the close button from -180 to 0 degrees and starts the adapter's item
 * slides. A tap on a row goes from the adapter straight to the listener passed to the constructor.
 */
package com.ss.android.auto.drivers.entrance.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bytedance.common.util.HoneyCombMR2V13Compat;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.entrance.constants.MediaMakerConstant;
import com.ss.android.basicapi.ui.ThemeConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MediaMakerDialog extends SSDialog {

    /**
     * Set in init to the display width in pixels.
     */
    protected int mDlgWidth;

    private ImageView mCancelBtn;
    private RecyclerView mRecyclerView;
    private View mDivider;
    private View captureView;
    private MediaMakerAdapter adapter;
    private boolean mIsNightMode = false;
    /**
     * Passed as the event name to each onEvent call made in init.
     */
    private String eventName = "publisher";

    private Resources mResources;
    private IMediaActionListener mActionListener;
    private List<IMediaAction> mList;
    private JSONObject mGdExtJson;


    public MediaMakerDialog(Activity context, IMediaActionListener actionListener) {
        super(context, R.style.media_maker_dialog);
        mResources = context.getResources();
        this.mActionListener = actionListener;
        mList = new ArrayList<>();
        mList.add(new BaseMediaAction(R.drawable.ic_text_allshare, R.string.mediamaker_text, MediaMakerConstant.ACTION_POST_TEXT));
        mList.add(new BaseMediaAction(R.drawable.ic_image_allshare, R.string.mediamaker_image, MediaMakerConstant.ACTION_POST_IMAGE));
        mList.add(new BaseMediaAction(R.drawable.ic_video_allshare, R.string.mediamaker_video, MediaMakerConstant.ACTION_POST_VIDEO));
    }

    public MediaMakerDialog(Activity context, View view, IMediaActionListener actionListener) {
        this(context, actionListener);
        this.captureView = view;
    }

    public void setGdExtra(JSONObject gdExtra) {
        mGdExtJson = gdExtra;
    }

    public void setCaptureView(View view) {
        this.captureView = view;
    }

    /**
     * Before onCreate the adapter is still null, so the list is only stored and initRecyclerView
     * uses it later; after that, a new adapter is built and set right away.
     */
    public void setActionList(List<IMediaAction> actionList) {
        this.mList = actionList;
        if (adapter != null) {
            adapter = new MediaMakerAdapter(mContext, mList, mActionListener);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());
        init();
    }


    /**
     * 获取布局
     *
     * @return
     */
    protected int getLayout() {
        return R.layout.dialog_mediamaker;
    }

    /**
     * 初始化View
     */
    private void init() {
        // This also makes a touch outside the dialog fire the cancel listener below, which logs
        // click_outside.
        setCanceledOnTouchOutside(true);

        // ============================== 保证dialog在底部做的处理 ====================
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point p = new Point();
        HoneyCombMR2V13Compat.getDisplaySize(display, p);

        mDlgWidth = p.x;

        Window window = getWindow();
        // Full width, wrap-content height and bottom gravity pin the dialog to the screen bottom;
        // the slide window animation is applied only when the gravity reads back as bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp.gravity == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.bottom_dialog_animation);
        }
        // ============================================================================

        mCancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mDivider = findViewById(R.id.divider);

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the Activity is finishing, the button does nothing, not even dismiss.
                if (!isViewValid()) {
                    return;
                }

                MediaMakerDialog.this.dismiss();
                onEvent(eventName, "close");

            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    onEvent(eventName, "click_white");
                }
                // Returning false leaves the event unconsumed, so the list still handles it as
                // usual.
                return false;
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onEvent(eventName, "click_outside");
            }
        });


        // The close icon starts turned upside down; show rotates it back to 0 after the dialog
        // appears.
        ViewCompat.setRotation(mCancelBtn, -180);

        // 视图的初始化
        initRecyclerView(true);

        tryRefreshTheme();

    }

    /**
     * 初始化底部横向列表的视图
     */
    private void initRecyclerView(boolean customSpanMargin) {
        if (mRecyclerView != null) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            if (mList != null && !mList.isEmpty()) {
                adapter = new MediaMakerAdapter(mContext, mList, mActionListener);
                mRecyclerView.setAdapter(adapter);
                if (customSpanMargin) {
                    int screenWidth = UIUtils.getScreenWidth(mContext);
                    int width = mContext.getResources().getDimensionPixelSize(R.dimen.mediamaker_item_width);
                    int count = mList.size();
                    // Splits the leftover width into 2 × count + 2 equal shares: two shares
                    // between neighbouring items and two at each end. Example: a 1080 px screen,
                    // 200 px items and 3 items give (1080 - 600) / 8 = 60, so each gap and end pad
                    // is 120 px, and 120 + 600 + 240 + 120 = 1080. If the items already fill the
                    // screen, spanSpace is 0 or less and no decoration is added.
                    int spanSpace = (screenWidth - count * width) / (count * 2 + 2);
                    if (spanSpace > 0) {
                        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spanSpace * 2, spanSpace * 2));
                    }
                }

            } else {
                // With no actions the list is hidden and the adapter stays null, so show skips the
                // delayed animation.
                UIUtils.setViewVisibility(mRecyclerView, View.GONE);
            }
        }
    }

    public void tryRefreshTheme() {
        boolean isNightMode = ThemeConfig.isNightModeToggled();
        onDayNightModeChanged(isNightMode);
    }

    /**
     * Only the panel background depends on night mode; the close icon and divider are set the same
     * way in both modes. Rebinding the rows also replaces their recorded slide animations and
     * moves them back to their start offsets.
     */
    protected void onDayNightModeChanged(boolean isNightMode) {
        mIsNightMode = isNightMode;
        View detailBg = findViewById(R.id.detail_bg);
        if (isNightMode) {
            detailBg.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.mediamaker_dialog_bg));
        }
        mCancelBtn.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_feed_publish_close));
        UIUtils.setViewBackgroundWithPadding(mDivider, mContext.getResources(), R.color.color_d6d6d6);

        if (mRecyclerView != null) {
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            if (adapter != null && adapter instanceof MediaMakerAdapter) {
                ((MediaMakerAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void show() {
        if (!isViewValid()) {
            return;
        }
        super.show();
        // The animations run 90 ms after show, and startAnimation covers only the rows bound by
        // then.
        if (mRecyclerView != null && adapter != null) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewCompat.animate(mCancelBtn).rotation(0).setDuration(400).start();
                    adapter.startAnimation();
                }
            }, 90);
        }

    }


    public void onEvent(String eventName, String label) {
        if (mContext == null) {
            return;
        }

    }

    /**
     * Adds padding before the first item and after the last, and space after every other item. It
     * finds each position through the holder tag set in onBindViewHolder, so a view without that
     * tag gets no offsets.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        private int padding;

        public SpacesItemDecoration(int space, int padding) {
            this.space = space;
            this.padding = padding;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            Object object = view.getTag();
            if (object instanceof MediaMakerAdapter.MediaMakerViewHolder) {
                int position = ((MediaMakerAdapter.MediaMakerViewHolder) object).getPosition();
                if (position == 0) {
                    outRect.left = padding;
                }
                if (position != state.getItemCount() - 1) {
                    outRect.right = space;
                } else {
                    outRect.right = padding;
                }
            }


        }
    }

}
