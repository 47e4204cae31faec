/*
 * Horizontal list adapter for the publish dialog. Each bound row shows its action's icon and text,
 * stores its holder as the view's tag, and records a staggered slide animation under its position;
 * startAnimation later runs the recorded ones. A click reads the holder back from the tag, checks
 * its position against the list and passes the action to the listener.
 */
package com.ss.android.auto.drivers.entrance.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.auto.drivers.R;
import com.ss.android.basicapi.ui.ThemeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMakerAdapter extends RecyclerView.Adapter<MediaMakerAdapter.MediaMakerViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<IMediaAction> mList;
    private Context mContext;
    private IMediaActionListener mListener;
    /**
     * Keyed by adapter position; rebinding the same position replaces the earlier entry.
     */
    private Map<Integer, MediaItemAnimation> mAnimations;

    private Interpolator interpolator = new MediaMakerInterpolator();

    public MediaMakerAdapter(Context context, List<IMediaAction> list, IMediaActionListener listener) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        mContext = context;
        mListener = listener;
        mAnimations = new HashMap<>();
    }


    @Override
    public MediaMakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_mediamaker, parent, false);
        // With no listener, rows get no click handler at all.
        if (mListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaMakerAdapter.this.onClick(v);
                }
            });
        }
        return new MediaMakerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaMakerViewHolder holder, int position) {
        IMediaAction bean = mList.get(position);

        ThemeConfig.isNightModeToggled();

        // An icon ID of 0 skips setting the drawable, while a text ID of 0 or less sets empty
        // text.
        if (bean.getIconId() != 0) {
            holder.icon.setImageDrawable(mContext.getResources().getDrawable(bean.getIconId()));
        }
        if (bean.getTextId() > 0) {
            holder.text.setText(bean.getTextId());
        } else {
            holder.text.setText("");
        }
        holder.text.setTextColor(mContext.getResources().getColor(R.color.mediamaker_item_text));

        // Both the click handler and SpacesItemDecoration read this tag to recover the holder and
        // its position.
        holder.itemView.setTag(holder);

        // Each item slides from the mediamaker_translate offset to 35dp over 400 ms with the
        // bounce interpolator, delayed by position × 30 ms: item 0 starts at once and item 2 after
        // 60 ms.
        float offset = UIUtils.dip2Px(mContext, 35);
        int offsetInitial = mContext.getResources().getDimensionPixelSize(R.dimen.mediamaker_translate);
        mAnimations.put(position, new MediaItemAnimation(offsetInitial, offset).withInterpolator(interpolator).withDuration(400).withDelay(position * 30).withTarget(holder.itemView));
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public void onClick(View v) {
        Object object = v.getTag();
        if (mListener != null && object instanceof MediaMakerViewHolder) {
            int pos = ((MediaMakerViewHolder) object).getPosition();
            // Rejects -1 (no position) and any position beyond the current list size.
            if (pos >= 0 && pos < getItemCount()) {
                IMediaAction bean = mList.get(pos);
                if (bean != null) {
                    mListener.onItemClick(bean, v);

                }
            }
        }
    }

    public static class MediaMakerViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView text;

        public MediaMakerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public void startAnimation() {
        // Only positions from 0 to size minus 1 that have been bound run an animation.
        for (int i = 0; i < mList.size(); i++) {
            if (mAnimations.get(i) != null) {
                mAnimations.get(i).build();
            }
        }
    }
}
