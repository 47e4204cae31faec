/*
 * Action bar for a media chooser that wires its inflated children to an OnClickActionListener
 * given through init. Taps on the album area go to onAlbumClick unless the album button is
 * disabled, and taps on the close icon go to onClickCancel. Callers set the title and album label,
 * switch the album arrow between open and closed, and can grey out the album button.
 */
package com.bytedance.article.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.albumselect.R;

public class MediaChooserActionBar extends RelativeLayout {
    private ImageView mCloseImg;
    private DrawableButton mAlbumBtn;
    private ViewGroup mAlbumClickLayout;
    private TextView mTitleView;
    private boolean disableAlbumBtn = false;

    private OnClickActionListener mOnClickActionListener;

    public MediaChooserActionBar(Context context) {
        super(context);
    }

    public MediaChooserActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaChooserActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(OnClickActionListener listener) {
        mOnClickActionListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain these ids with these view types, or the calls that
        // follow fail.
        mCloseImg = (ImageView) findViewById(R.id.cancel_img);
        mCloseImg.setImageDrawable(getResources().getDrawable(R.drawable.mediachooser_ic_close_svg));
        mTitleView = (TextView) findViewById(R.id.title);
        mAlbumBtn = (DrawableButton) findViewById(R.id.album_btn);
        mAlbumClickLayout = (ViewGroup) findViewById(R.id.album_click_layout);
        // Set before the first measure, since setTextBold itself triggers no layout.
        mAlbumBtn.setTextBold(true);

        // Taps are taken on the surrounding layout, not on the button itself. The flag and the
        // listener are checked at tap time, so init may be called after inflation.
        mAlbumClickLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!disableAlbumBtn && null != mOnClickActionListener) {
                    mOnClickActionListener.onAlbumClick();
                }
            }
        });

        // Closing is not affected by the disable flag.
        mCloseImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickActionListener != null) {
                    mOnClickActionListener.onClickCancel();
                }
            }
        });
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setIcTitle(String str) {
        mAlbumBtn.setText(str, true);
    }

    /**
     * true shows the drop-down arrow and false the drop-up arrow; a layout is requested because
     * the new drawable's size may differ.
     */
    public void notifyAlbumState(boolean isClose) {
        if (isClose) {
            mAlbumBtn.setDrawableRight(getResources().getDrawable(R.drawable.drop_down), true);
        } else {
            mAlbumBtn.setDrawableRight(getResources().getDrawable(R.drawable.drop_up), true);
        }
    }

    /**
     * Passing false only clears the flag so album taps are forwarded again; the disabled drawable
     * and grey colours set below are not restored here.
     */
    public void shouldDisableAlbumBtn(boolean flag) {
        disableAlbumBtn = flag;
        if (disableAlbumBtn) {
            mAlbumBtn.setDrawableRight(getResources().getDrawable(R.drawable.no_drop_up), true);
            mAlbumBtn.setTextColor(getResources().getColorStateList(R.color.ssxinzi9), true);
            mTitleView.setTextColor(getResources().getColor(R.color.ssxinzi9));
        }
    }

    /**
     * This class only invokes onAlbumClick and onClickCancel.
     */
    public interface OnClickActionListener {
        void onAlbumClick();

        void onClickCancel();

        void onClickOk();
    }
}
