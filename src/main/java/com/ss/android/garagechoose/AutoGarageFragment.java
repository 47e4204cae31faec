/*
 * Shows a letter-grouped list of brands loaded from the server, with a side letter bar for jumping
 * between groups. initView, run from onActivityCreated, adds the subclass's loading view, wires
 * the retry empty view and letter bar, then calls requestData. requestData fetches and parses on a
 * worker thread and posts results through mHandler to initData, which binds the adapter and hides
 * the loading view. mGroupPosMap is the shared state: initData fills it and the letter bar
 * listener reads it. Subclasses supply the loading view, the query parameters and the brand click
 * handling.
 */
package com.ss.android.garagechoose;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ss.android.auto.garagechoose.R;
import com.ss.android.basicapi.ui.pinnedsection.PinnedRecyclerView;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.event.EventFragment;
import com.ss.android.garagechoose.constants.GarageConstants;
import com.ss.android.garagechoose.constants.TypeConstants;
import com.ss.android.garagechoose.interfaces.ILoadingProxy;
import com.ss.android.garagechoose.model.GarageModel;
import com.ss.android.garagechoose.model.GarageTitleModel;
import com.ss.android.garagechoose.ui.CarEmptyView;
import com.ss.android.garagechoose.ui.LetterBarView;
import com.ss.android.garagechoose.utils.GarageUrlHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择车系
 */

public abstract class AutoGarageFragment extends EventFragment {

    /**
     * A View that also implements ILoadingProxy; it is cast to View so it can be added to the root
     * layout.
     */
    private ILoadingProxy mLoadingProxy;
    private CarEmptyView mCarEmptyView;
    private LetterBarView mLetterBar;
    /**
     * Maps a header title to its adapter position. putAll merges, so a later load overwrites
     * matching titles but keeps titles it lacks.
     */
    private HashMap<String, Integer> mGroupPosMap = new HashMap<>();
    private PinnedRecyclerView mRecyclerView;
    private View mRootView;
    /**
     * new Handler() binds to the Looper of the thread that builds the fragment; every view update
     * from requestData is posted here.
     */
    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; initView casts this root to RelativeLayout, so the layout's
        // root must be one.
        mRootView = inflater.inflate(R.layout.garage_page, container, false);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup needs mRootView from onCreateView, and it also sends the first request.
        initView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mLoadingProxy = getLoadingProxy();
        if (mLoadingProxy == null) {
            // Fails early, because every later loading call dereferences mLoadingProxy.
            throw new RuntimeException("mLoadingProxy must not be null, please fill getLoadingProxy() methor");
        }
        // -1 is MATCH_PARENT, so the loading view fills the root and is centered.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -1);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ((View)mLoadingProxy).setLayoutParams(lp);
        ((RelativeLayout) mRootView).addView((View)mLoadingProxy);

        mRecyclerView = (PinnedRecyclerView) mRootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRootView.getContext()));

        mCarEmptyView = (CarEmptyView) mRootView.findViewById(R.id.garage_empty_view);
        // The empty view doubles as a retry button: a click hides it and sends a new request.
        mCarEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadingAnim();
                requestData();
            }
        });

        final TextView letterBoard = (TextView) mRootView.findViewById(R.id.letter_board);
        mLetterBar = (LetterBarView) mRootView.findViewById(R.id.letter_bar);
        mLetterBar.setListener(new LetterBarView.OnLetterListener() {
            @Override
            public void onSelect(String letter) {
                // Letters with no header in the loaded data are ignored, so the board text changes
                // only when a jump target exists.
                if (!TextUtils.isEmpty(letter) && mGroupPosMap.containsKey(letter)) {
                    Integer value = mGroupPosMap.get(letter);
                    if(value != null){
                        LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Offset 0 puts the chosen header at the top of the list.
                        llm.scrollToPositionWithOffset(value, 0);
                    }
                    letterBoard.setText(letter);
                }
            }

            @Override
            public void onVisibleChanged(boolean visible) {
                letterBoard.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });

        startLoadingAnim();

        requestData();
    }

    /**
     * Runs on mHandler's thread. The error paths pass null titleList and titleIndexMap, which is
     * only valid because they also pass an empty builder, so the size check skips both. An adapter
     * is set in every case, replacing any earlier list.
     */
    private void initData(final ArrayList<String> titleList, final SimpleDataBuilder sdb, HashMap<String, Integer> titleIndexMap) {
        // Results that arrive after the activity is gone or finishing are dropped, and the loading
        // view is left as it is.
        if (getActivity() == null || getActivity().isFinishing()) {
            // No need update ui
        } else {
            if (sdb.getData().size() > 0) {
                mGroupPosMap.putAll(titleIndexMap);
                mLetterBar.setArray(titleList);
            }
            mRecyclerView.setAdapter(
                    new SimpleAdapter(mRecyclerView, sdb)
                            .setOnItemListener(new SimpleAdapter.OnItemListener() {
                                @Override
                                public void onClick(RecyclerView.ViewHolder holder, int position, int id) {
                                    // Only brand rows call back; header rows do nothing. The cast
                                    // assumes the row's tag holds its GarageModel.
                                    if (holder.getItemViewType() == TypeConstants.GARAGE_ITEM) {
                                        GarageModel model = (GarageModel) holder.itemView.getTag();
                                        onClickGarageItem(position, model);
                                    }
                                }
                            })
            );
            // Reached on both the success and the error paths.
            stopLoadingAnim();
        }
    }

    private void startLoadingAnim() {
        // Hides the error or retry view so it never shows together with the loading indicator.
        mCarEmptyView.setVisibility(View.GONE);
        mLoadingProxy.startLoading();
    }

    private void stopLoadingAnim() {
        mLoadingProxy.hideLoading();
    }

    private void requestData() {
        // synGet blocks, so the request runs on a new thread each time it is called.
        Thread t = new Thread("garage-request") {
            @Override
            public void run() {
                try {
                    // 请求网络
                    StringBuilder apiUrlBuilder = new StringBuilder(GarageConstants.GARAGE_PAGE_URL);
                    Map<String, String> paramMap = getUrlParams();
                    // With null params the bare URL is requested, with no query string.
                    if (paramMap != null) {
                        String paramMapStr = GarageUrlHelper.format(paramMap, "UTF-8");
                        apiUrlBuilder.append("?");
                        apiUrlBuilder.append(paramMapStr);
                    }
                    // Throws if GarageChooseModule.init was not called; the catch below turns that
                    // into the connection error message.
                    String out = GarageChooseModule.getNetWorkCallback().synGet(apiUrlBuilder.toString());
                    // A null or empty body shows a fixed message and binds an empty list.
                    if (TextUtils.isEmpty(out)) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String msg = "response is null";
                                mCarEmptyView.setText(msg);
                                mCarEmptyView.setVisibility(View.VISIBLE);
                                initData(null,new SimpleDataBuilder(),null);
                            }
                        });
                    } else {
                        final JSONObject obj = new JSONObject(out);
                        // Any status other than "success" shows the server's message field and an
                        // empty list.
                        if (!"success".equals(obj.optString("status"))) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    String msg = obj.optString("message");
                                    mCarEmptyView.setText(msg);
                                    mCarEmptyView.setVisibility(View.VISIBLE);
                                    initData(null,new SimpleDataBuilder(),null);
                                }
                            });
                        } else {
                            ArrayList<SimpleModel> list = new ArrayList<>();
                            final ArrayList<String> titleList = new ArrayList<>();
                            final HashMap<String, Integer> titleIndexMap = new HashMap<>();
                            final SimpleDataBuilder sdb = new SimpleDataBuilder();
                            // 正常数据
                            JSONArray data = obj.optJSONArray("data");
                            if (data != null) {
                                // Example: cells [1000 A, 1001 x, 1001 y, 1000 B, 1001 z] give
                                // list positions 0 to 4, titleList [A, B] and titleIndexMap {A:0,
                                // B:3}. Other cell types are skipped.
                                for (int i = 0; i < data.length(); i++) {
                                    // A non-object cell or a missing info object leaves a null
                                    // here; the resulting exception reaches the catch and shows
                                    // the connection error.
                                    JSONObject cell = data.optJSONObject(i);
                                    String cellType = cell.optString("type");
                                    JSONObject cellInfo = cell.optJSONObject("info");
                                    if ("1000".equals(cellType)) {
                                        String title = cellInfo.optString("pinyin");
                                        list.add(new GarageTitleModel(title));
                                        titleList.add(title);
                                        // Records the header's index in list, which matches its
                                        // adapter position. A repeated title keeps its last index
                                        // but is added to titleList twice.
                                        titleIndexMap.put(title, list.size() - 1);
                                    } else if ("1001".equals(cellType)) {
                                        String brand_name = cellInfo.optString("brand_name");
                                        String brand_id = cellInfo.optString("brand_id");
                                        String image_url = cellInfo.optString("image_url");
                                        String child_response = "";
                                        list.add(new GarageModel(brand_name, brand_id, image_url, child_response));
                                    }
                                }
                            }
                            // The builder is filled on the worker thread and only handed to the UI
                            // through the post below.
                            sdb.append(list);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    initData(titleList, sdb, titleIndexMap);
                                }
                            });
                        }
                    }
                } catch (Throwable e) {
                    // Every failure, including JSON parse errors, ends in the same connection
                    // error message and an empty list.
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String msg = "connection error";
                            mCarEmptyView.setText(msg);
                            mCarEmptyView.setVisibility(View.VISIBLE);
                            initData(null,new SimpleDataBuilder(),null);
                        }
                    });
                }
            }
        };
        t.start();
    }

    /**
     * Must return a non-null View that also implements ILoadingProxy; it is added to the root on
     * top of the list.
     */
    public abstract <T extends View & ILoadingProxy> T getLoadingProxy();

    /**
     * Called only for brand rows, with the adapter position of the tapped row.
     */
    public abstract void onClickGarageItem(int position, GarageModel model);

    /**
     * Returning null requests the base URL with no query string.
     */
    public abstract Map<String, String> getUrlParams();
}
