/*
 * Draws a row of tab views with a thin line beneath it that slides between tabs as a ViewPager
 * scrolls, and marks one tab as selected. setTabs fills the row, measures each tab, sizes the line
 * to the widest tab and, after a layout pass, places the line under the pager's current item. The
 * page-change callbacks turn scroll progress into scrollTo calls, using mLastPosition and
 * mScrollState to tell a forward swipe from a backward one. onPageSelected keeps the selected tab
 * in step. The line is moved only through setTranslationX.
 */
package com.ss.android.basicapi.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 *
 * 带下划线的view pager indicator
 * 
 */ 
public class ViewPagerIndicator extends RelativeLayout implements ViewPager.OnPageChangeListener{

	/**
	 * Holds one tab view. selectedColor is the TextView's default text color and color is its
	 * dimmed form. viewWidth is filled in later by setTabs from an unconstrained measure.
	 */
	public static class ViewPagerTab {
		public View tabView;
		int color;
		int selectedColor;
		int viewWidth; //所见宽度

		public ViewPagerTab(TextView tabView) {
			this.tabView = tabView;
			this.selectedColor = tabView.getTextColors().getDefaultColor();
			//未选中颜色为选中颜色加上 alpha 153
			this.color = Color.argb(153, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}
	}

	private LinearLayout mTabsContainer;
	private LinearLayout mBottomLine;
	private ArrayList<ViewPagerTab> mTabs = new ArrayList<>();
	private ViewPager mViewPager;
	/**
	 * -1 means nothing is selected yet, so the first valid index passed to setSelectedPosition
	 * always applies.
	 */
	private int mLastSelectedIndex = -1;
	/**
	 * Page index the current swipe started from; onPageScrolled compares it with the incoming
	 * position to decide the direction.
	 */
	private int mLastPosition;
	private int mScrollState;

	public ViewPagerIndicator(Context context) {
		super(context);
		init(null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs){
		// The tab row receives the indicator's own XML attributes, so LinearLayout attributes
		// given for the indicator in XML also configure the row.
		mTabsContainer = new LinearLayout(getContext(), attrs);
		mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		mTabsContainer.setGravity(Gravity.CENTER);
		mBottomLine = new LinearLayout(getContext());

		LayoutParams containerParams = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mTabsContainer.setLayoutParams(containerParams);
		addView(mTabsContainer);

		// Converts 2 dp into pixels for the line's starting height; the width of -1 is
		// MATCH_PARENT until setTabs narrows it.
		int dp_1 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		LayoutParams bottomLineParams = new LayoutParams(-1, dp_1);
		bottomLineParams.addRule(ALIGN_PARENT_BOTTOM);
		mBottomLine.setLayoutParams(bottomLineParams);
		addView(mBottomLine);
		mBottomLine.setBackgroundColor(Color.WHITE);
	}

	/**
	 * Aligns the tabs inside their row rather than the RelativeLayout's own children.
	 */
	@Override
	public void setGravity(int gravity) {
		mTabsContainer.setGravity(gravity);
	}

	public void setLineHeight(int height){
		mBottomLine.getLayoutParams().height = height;
	}

	public void setLineBottomMargin(int marginHeight){
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) mBottomLine.getLayoutParams();
		layoutParams.bottomMargin = marginHeight;
	}

	public void setLineColor(int color){
		mBottomLine.setBackgroundColor(color);
	}

	public void setViewPager(ViewPager viewPager){
		mViewPager = viewPager;
	}

	/**
	 * The list is kept by reference, so later edits to it change what scrollTo and
	 * setSelectedPosition index.
	 */
	public void setTabs(ArrayList<ViewPagerTab> tabs) {
		this.mTabs = tabs;
		mTabsContainer.removeAllViews();
		int maxTextWidth = 0;
		for(ViewPagerTab tab: mTabs) {
			// A TextView that already carries layout params keeps them; any other view, or a
			// TextView without params, is added at wrap_content in both directions.
			if(tab.tabView instanceof TextView && tab.tabView.getLayoutParams() != null) {
				mTabsContainer.addView(tab.tabView, tab.tabView.getLayoutParams());
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mTabsContainer.addView(tab.tabView, params);
			}
			// measure(0,0) passes an UNSPECIFIED spec of size 0 on both axes, so the width
			// recorded is the tab's natural content width, independent of the row.
			tab.tabView.measure(0,0);
			int measuredWidth = tab.tabView.getMeasuredWidth();
			tab.viewWidth = measuredWidth;
			maxTextWidth = Math.max(measuredWidth, maxTextWidth);
		}

		if(tabs.size() > 0) {
			// Only tab 0 is marked selected here; the other tabs keep whatever selected state they
			// already had.
			mLastSelectedIndex = 0;
			if(mTabs.get(0)!=null && mTabs.get(0).tabView!=null){
				mTabs.get(0).tabView.setSelected(true);
			}
		}

		// The line is as wide as the widest tab; for example, tabs measuring 90, 120 and 100 px
		// give a 120 px line.
		if(maxTextWidth > 0){
			adjustLineToTextWidth(maxTextWidth);
		}

		// Posted so it runs after layout, when getLeft and getWidth hold real values. It parks the
		// line under the pager's current item, or under tab 0 if no pager is set.
		post(new Runnable() {
			@Override
			public void run() {
				int curPos = 0;
				if(mViewPager != null){
					curPos = mViewPager.getCurrentItem();
				}
				scrollTo(curPos, curPos, 0F);
			}
		});
	}

	public void adjustLineToTextWidth(int width){
		mBottomLine.getLayoutParams().width = width;
	}

	/**
	 * scroll the ViewPagerIndicator according to the current situation of the views(ViewPagerTab)
	 * curPosition 一般就直接从viewpager的currentIntent里拿
	 *  destinationPosition 直接从onPageScrolled 里的position和position+1，里面会处理大小
	 *  percent 从onPageScrolled 而来的
	 */
	public void scrollTo(int curPosition, int destinationPosition, float percent) {
		// Out-of-range positions are clamped rather than rejected, so a position+1 past the last
		// page simply pins the line to the last tab.
		if(mTabs.isEmpty()){
			return;
		}

		if(curPosition >= mTabs.size()){
			curPosition =  mTabs.size() - 1;
		}
		if(curPosition < 0){
			curPosition = 0;
		}

		if(destinationPosition >= mTabs.size()){
			destinationPosition = mTabs.size() - 1;
		}
		if(destinationPosition < 0){
			destinationPosition = 0;
		}

		View curView = mTabs.get(curPosition).tabView;
		View destinationView = mTabs.get(destinationPosition).tabView;

		int translationTo;
		// Both branches use the lower-index tab's width for balanceLength. Example: tab 120px,
		// line 80px gives 60-40 = 20. A line wider than its tab gets a negative offset and is
		// shifted left.
		if(curPosition > destinationPosition){
			// 左滚动
			//折半处理:让下划线在tab内居中的偏移量
			int balanceLength = destinationView.getWidth() / 2 - mBottomLine.getLayoutParams().width / 2;
			//注意，这里转化为int，丢弃了小数部分的px
			translationTo = (int) ((curView.getLeft() - destinationView.getLeft()) * percent + destinationView.getLeft() + balanceLength);
		} else {
			// 右滚动
			int balanceLength = curView.getWidth() / 2 - mBottomLine.getLayoutParams().width / 2;
			// Example: tabs at left 0 and 120, each 120 px wide, a line of 80 px and a percent of
			// 0.5 give 120*0.5 + 0 + 20 = 80, half way between the line's two centered spots. Both
			// branches move from the lower index at percent 0 to the higher index at percent 1.
			translationTo = (int) ((destinationView.getLeft() - curView.getLeft()) * percent + curView.getLeft() + balanceLength);
		}

		mBottomLine.setTranslationX(translationTo);
	}

	/**
	 * 设置选中索引
	 */
	public void setSelectedPosition(int index) {
		// Passing the current index again, or one outside the tab list, changes nothing.
		if(index != mLastSelectedIndex && isValidateIndex(index)) {
			mLastSelectedIndex = index;
			// One non-null tab ends up selected and every other non-null tab is cleared; null
			// entries are skipped.
			for(int i = 0;  i < mTabs.size(); i++) {
				if(mTabs.get(i)!=null && mTabs.get(i).tabView!=null){
					mTabs.get(i).tabView.setSelected(i == mLastSelectedIndex);
				}
			}
		}
	}

	/**
	 * 是否是有效的索引
	 */
	private boolean isValidateIndex(int index) {
		return index >= 0 && index < mTabs.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if(mViewPager != null) {
			int from, to ;
			// ViewPager reports position as the left page of the pair being shown. A swipe forward
			// from mLastPosition goes from position to position+1; otherwise the swipe started on
			// position+1 and heads to position. Either way, scrollTo puts the line at position
			// when positionOffset is 0 and at position+1 when it is 1.
			if (mLastPosition <= position) {
				from = position;
				to = position + 1;
			} else {
				from = position + 1;
				to = position;
			}
			scrollTo(from, to, positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// mLastPosition moves here only while idle, so a page selected mid-swipe does not flip the
		// direction used by onPageScrolled until the scroll ends.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE){
			mLastPosition = position;
		}
		setSelectedPosition(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (state == ViewPager.SCROLL_STATE_IDLE){
			// mViewPager must already be set when the pager reports the idle state.
			mLastPosition = mViewPager.getCurrentItem();
		}
	}
}
