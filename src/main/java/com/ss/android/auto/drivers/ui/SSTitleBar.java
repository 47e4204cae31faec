/*
 * A title bar whose left button, title and right button are looked up in onFinishInflate, so the
 * inflated layout must contain those ids, and the setters work only after inflation. One shared
 * click listener forwards taps on the left and right buttons, matched by view id, to an optional
 * OnTitleBarActionClickListener. Callers reach the three text views through TitleBarAlignType
 * codes, which getChildView maps to the matching view.
 */
package com.ss.android.auto.drivers.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;

/**
 * 新标题栏
 */
public class SSTitleBar extends RelativeLayout {
    /**
     * These fields are public so callers can reach the views directly; each stays null until
     * onFinishInflate runs.
     */
    public View mDivider;
    public TextView mLeftBtn;
    public TextView mRightBtn;
    public TextView mTitleTv;
    
    private OnTitleBarActionClickListener mTitleBarActionListener;
    
    public interface OnTitleBarActionClickListener {
        public void onTitleBarLeftBtnClick();
        
        public void onTitleBarRightBtnClick();
    }
    
    /**
     * Taps are dropped while no action listener is set, and views with any other id are ignored.
     */
    class MainOnClickListener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.left_btn) {
                if (mTitleBarActionListener != null) {
                    mTitleBarActionListener.onTitleBarLeftBtnClick();
                }
            }
            else if (v.getId() == R.id.right_btn) {
                if (mTitleBarActionListener != null) {
                    mTitleBarActionListener.onTitleBarRightBtnClick();
                }
            }
        }
        
    }
    
    private MainOnClickListener mClickListener = new MainOnClickListener();
    
    public SSTitleBar(Context context) {
        super(context);
    }
    
    public SSTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SSTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * A missing left_btn or right_btn child makes the first call on it throw. Both buttons get a
     * dp-converted margin (5 dp left, 3 dp right) through UIUtils.updateLayoutMargin, and the
     * right button's text is drawn fake-bold through its paint.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mLeftBtn = ((TextView) this.findViewById(R.id.left_btn));
        this.mLeftBtn.setTextColor(getResources().getColor(R.color.ssxinzi1));
        UIUtils.updateLayoutMargin(this.mLeftBtn, (int) UIUtils.dip2Px(this.mLeftBtn.getContext(), 5), -3, -3, -3);
        this.mTitleTv = ((TextView) this.findViewById(R.id.title_tv));
        this.mRightBtn = ((TextView) this.findViewById(R.id.right_btn));
        UIUtils.updateLayoutMargin(this.mRightBtn, -3, -3, (int) UIUtils.dip2Px(this.mRightBtn.getContext(), 3), -3);
        this.mDivider = this.findViewById(R.id.divide_line);
        
        this.mLeftBtn.setOnClickListener(mClickListener);
        this.mRightBtn.setOnClickListener(mClickListener);
        
        TextPaint tp = this.mRightBtn.getPaint();
        if (tp != null) {
            tp.setFakeBoldText(true);
        }
    }
    
    public void setTitleBarActionClickListener(OnTitleBarActionClickListener actionListener) {
        this.mTitleBarActionListener = actionListener;
    }
    
    /**
     * 设置标题栏左侧按钮图标
     */
    public void setLeftIcon(int iconId) {
        // Clearing the text leaves only the drawable, set at its intrinsic size in the left slot,
        // and the button is made visible whatever its state was.
        this.mLeftBtn.setText("");
        this.mLeftBtn.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        this.mLeftBtn.setVisibility(View.VISIBLE);
    }
    
    /**
     * 设置标题栏标题
     */
    public void setTitle(String title) {
        this.mTitleTv.setText(title);
    }
    
    /**
     * 设置标题栏标题，接收string资源id
     */
    public void setTitle(int resId) {
        this.mTitleTv.setText(resId);
    }
    
    /**
     * 设置标题文字颜色
     */
    public void setTitleColor(int colorId) {
        // colorId is a color resource id that is resolved here, not a packed ARGB value.
        this.mTitleTv.setTextColor(getContext().getResources().getColor(colorId));
    }
    
    /**
     * 设置指定子控件的文案和左侧图标，图标传入null则相当于去除图标
     */
    public void setChildViewRes(int align_type, CharSequence text, Drawable left_drawable) {
        // An align type with no matching view is ignored; setting the left drawable also clears
        // any top, right or bottom drawable.
        TextView text_view = getChildView(align_type);
        if (text_view != null) {
            text_view.setText(text);
            text_view.setCompoundDrawablesWithIntrinsicBounds(left_drawable, null, null, null);
        }
    }
    
    /**
     * 设置指定控件是否可用 ，如果不可用，则无法点击。
     */
    public void setChildViewEnabled(int align_type, boolean enable) {
        TextView text_view = getChildView(align_type);
        if (text_view != null) {
            text_view.setEnabled(enable);
        }
    }
    
    public void setChildViewVisibility(int align_type, int visibility) {
        // The result of getChildView, which is null for an unknown align type, is passed to
        // UIUtils.setViewVisibility as is.
        TextView text_view = getChildView(align_type);
        UIUtils.setViewVisibility(text_view, visibility);
    }
    
    /**
     * 通过类型获得对应的标题栏子view对象
     */
    public TextView getChildView(int align_type) {
        // Matches by equality only, so a combined value such as LEFT | RIGHT = 5 returns null, as
        // does any other unknown code.
        TextView text_view = null;
        if (align_type == TitleBarAlignType.LEFT) {
            text_view = this.mLeftBtn;
        }
        else if (align_type == TitleBarAlignType.MIDDLE) {
            text_view = this.mTitleTv;
        }
        else if (align_type == TitleBarAlignType.RIGHT) {
            text_view = this.mRightBtn;
        }
        return text_view;
    }
    
    /**
     * The codes are distinct powers of two, but getChildView compares them with == one at a time.
     */
    public interface TitleBarAlignType {
        int LEFT = 4;
        int MIDDLE = 2;
        int RIGHT = 1;
    }
}
