/*
 * Shows a list of question-type tags fetched from the server and returns the one the user taps to
 * the activity that started it. onCreate reads the already-selected tag id from the intent, sets
 * up the list and starts a background request. The request thread parses the JSON reply into tags
 * and posts them to the UI thread, where updateData either shows the empty view or installs an
 * adapter that marks the preselected tag. Tapping a row reports a click event and finishes with
 * RESULT_OK carrying the tag's id and name. Tapping the empty view retries, and onDestroy cancels
 * the latest request.
 */
package com.ss.android.auto.drivers;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.ApiThread;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.bytedance.frameworks.baselib.network.http.util.UrlBuilder;
import com.ss.android.auto.drivers.model.WenDaTypeTag;
import com.ss.android.auto.drivers.ui.decortation.HorizontalDividerItemDecoration;
import com.ss.android.auto.repluginprovidedjar.constant.UrlHostConstant;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.basicapi.ui.util.app.UIUtils;
import com.ss.android.basicapi.ui.view.LoadingFlashView;
import com.ss.android.proxy.NetworkUtilsProxy;
import com.ss.android.proxy.event.EventClick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriversWenDaTypeActivity extends EventReportActivity {

    private LoadingFlashView mLoadingView;
    /**
     * Id of the tag the caller already chose, used only to decide which row shows the check image;
     * -1 when the intent has no "tag_id" extra, and 0 when there is no intent.
     */
    private int mTagId;

    private RecyclerView mRecyclerView;
    /**
     * Shown when a fetch yields no tags; its click listener turns it into a retry button.
     */
    private View mCarEmptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wenda_type);
        // Reads the preselected id before initView starts the first load.
        checkArgs();
        initView();
    }

    private void checkArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            mTagId = intent.getIntExtra("tag_id", -1);
        }
    }

    protected void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView title = (TextView) this.findViewById(R.id.title);
        findViewById(R.id.title_bar).setBackgroundResource(R.color.white);
        title.setText(R.string.select_type);
        mRecyclerView = (RecyclerView) this.findViewById(R.id.wenda_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCarEmptyView = findViewById(R.id.no_data_parent);
        mCarEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(false);
            }
        });
        mLoadingView = (LoadingFlashView) this.findViewById(R.id.empty_load_view);
        // A 0.5dp divider drawn inside each item, with margins of 15dp and 0.
        int dividerSize = DimenHelper.dp2px(0.5f);
        Drawable drawable=getResources().getDrawable(R.drawable.wenda_type_divider);
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(this).margin(
                (int)UIUtils.dip2Px(this,15), 0)
                .drawable(drawable).size(dividerSize).positionInsideItem(true).build();
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        // reset is true here so the first load starts even though the loading view may already be
        // visible from the layout.
        requestData(true);
    }

    /**
     * Runs on the UI thread with the parsed list. A null or empty list shows the empty view;
     * otherwise a new adapter replaces any previous one.
     */
    private void updateData(final ArrayList<WenDaTypeTag> data) {
        mLoadingView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(data)) {
            UIUtils.setViewVisibility(mCarEmptyView, View.VISIBLE);
        } else {
            UIUtils.setViewVisibility(mCarEmptyView, View.GONE);
            MyAdapter adapter = new MyAdapter(data, mTagId);
            adapter.setItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position comes from the row's view tag set in onBindViewHolder, so it
                    // indexes this same list.
                    DriversWenDaTypeActivity.this.handleWenDaClick(data.get(position));
                }
            });
            mRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * A null tag is ignored. The click event is reported before setResult and finish hand the id
     * and name back to the caller.
     */
    private void handleWenDaClick(WenDaTypeTag data) {
        if (data != null) {
            Intent intent = new Intent();
            intent.putExtra("tag_id", data.id);
            intent.putExtra("tag_name", data.tag_name);
            new EventClick().obj_id("qa_type_list_item").obj_text(data.tag_name).page_id(getPageId()).demand_id("100615").report();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * With reset false, as on a retry tap, nothing starts while the loading view is visible, so
     * repeated taps during a load do not start extra threads; reset true always starts one. Each
     * start replaces getWenDaType, so only the newest thread is kept for cancelling.
     */
    private void requestData(boolean reset) {
        if (!UIUtils.isViewVisible(mLoadingView) || reset) {
            mCarEmptyView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.startAnim();
            getWenDaType = new GetWenDaTypeThread();
            getWenDaType.start();
        }
    }

    private GetWenDaTypeThread getWenDaType;

    private class GetWenDaTypeThread extends ApiThread {

        protected GetWenDaTypeThread() {
            super(null, IRequest.Priority.NORMAL);
        }

        @Override
        public void run() {
            super.run();
            UrlBuilder builder = new UrlBuilder(UrlHostConstant.auto("/motor/wenda/v1/commit/getquestiontag/"));
            // Blocking GET, which is why it runs on this worker thread rather than the UI thread.
            String response = NetworkUtilsProxy.getInstance().executeGet(-1, builder.build());
            // The list starts empty, so an empty reply, a message other than "success" or a
            // missing "data" array all deliver an empty list and the empty view. A JSONException
            // partway through keeps the tags parsed before it.
            final ArrayList<WenDaTypeTag> wendaTypeTags = new ArrayList<>();
            try {
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("success".equals(jsonObject.optString("message"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                            JSONObject wendaJson = (JSONObject) jsonArray.get(i);
                            WenDaTypeTag tag = new WenDaTypeTag();
                            // optInt and optString fall back to 0 and "" when a field is missing,
                            // so such entries are still added.
                            tag.id = wendaJson.optInt("id");
                            tag.tag_name = wendaJson.optString("tag_name");
                            wendaTypeTags.add(tag);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // View changes must happen on the main thread, so the result is posted there.
            DriversWenDaTypeActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateData(wendaTypeTags);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the in-flight request when the screen goes away.
        if (getWenDaType != null && !getWenDaType.isCanceled()) {
            getWenDaType.cancel();
        }
        getWenDaType = null;
    }

    /**
     * One adapter instance is the click listener for every row; each row's position is stored in
     * its view tag and read back in onClick.
     */
    class MyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

        ArrayList<WenDaTypeTag> data;
        /**
         * The preselected tag id; a row shows the check image when its tag id equals this value.
         */
        int selected;

        public MyAdapter(ArrayList data, int selected) {
            this.data = data;
            this.selected = selected;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(DriversWenDaTypeActivity.this).inflate(R.layout.item_view_question_tag, parent, false);
            // All rows share this adapter as their listener instead of one listener per row.
            view.setOnClickListener(this);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ViewHolder) {
                WenDaTypeTag tag = data.get(position);
                if (tag != null) {
                    // Rewritten on every bind, so a recycled view reports its current position
                    // when clicked.
                    viewHolder.itemView.setTag(position);
                    ((ViewHolder) viewHolder).tvWenDaContent.setText(tag.tag_name);
                    ((ViewHolder) viewHolder).ivSelected.setVisibility(tag.id == selected ? View.VISIBLE : View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }


        OnItemClickListener itemClickListener;

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // Unboxes the position stored by onBindViewHolder and forwards it to the
                // activity's listener.
                itemClickListener.onItemClick(view, (Integer) view.getTag());
            }
        }

        public void setItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvWenDaContent;
        public View rlWendaTagContainer;
        public ImageView ivSelected;

        public ViewHolder(View view) {
            super(view);
            tvWenDaContent = ((TextView) view.findViewById(R.id.tv_wenda_content));
            rlWendaTagContainer = view.findViewById(R.id.rl_wenda_tag_container);
            ivSelected = (ImageView) view.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Callback from the adapter to the activity with the clicked view and its list position.
     */
    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
