/*
 * Runs the post-composing screen for text plus up to nine pictures, with an optional series
 * (car-model group) choice. The screen is a text field and a three-column picture grid.
 * mAllModelList drives the grid through mAdapter: picture models come first, followed by a single
 * add tile whenever fewer than nine pictures are present. The picker, the preview screen and the
 * series chooser are each launched for a result, and onActivityResult rebuilds the list or the
 * series fields from what they return. adjustReleaseButtonState keeps the host title bar's right
 * button in step with the text and picture count. getGraphicInfo packs the current state for the
 * host activity.
 */
package com.ss.android.auto.drivers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.auto.drivers.ui.SSTitleBar;
import com.ss.android.auto.drivers.ui.decortation.HorizontalDividerItemDecoration;
import com.ss.android.auto.drivers.ui.decortation.VerticalDividerItemDecoration;
import com.ss.android.auto.repluginprovidedjar.globalbean.mediamaker.GraphicInfo;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.common.app.AbsFragment;
import com.ss.android.event.BasicEventField;
import com.ss.android.globalcard.simpleitem.AddPicItem;
import com.ss.android.globalcard.simpleitem.ReleasePicItem;
import com.ss.android.globalcard.simplemodel.AddPicModel;
import com.ss.android.globalcard.simplemodel.ReleasePicModel;
import com.ss.android.mediachooser.image.ImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

public class GraphicReleaseFragment extends AbsFragment implements View.OnClickListener {

    private TextView mSeriesTextView;

    private String mSeriesId;
    private String mSeriesName;
    private String mBrandIcon;
    private String mMotorId;

    private LinearLayout mSeriesLayout;
    private EditText mContentEditText;
    private RecyclerView mNinePicRecyclerView;
    private SSTitleBar mTitleBar;
    /**
     * Ordered grid models: ReleasePicModel entries, then at most one trailing AddPicModel when
     * there are fewer than PIC_MAX_COUNT pictures.
     */
    private List<SimpleModel> mAllModelList;
    private SimpleAdapter mAdapter;
    public static final int PIC_MAX_COUNT = 9;

    private static final int REQUEST_ADD_IMAGE_CODE = 1000;
    private static final int REQUEST_PREVIEW_IMAGE_CODE = 1001;
    private static final int REQUEST_CODE_CHOOSE_SERIES = 1002;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_graphic_release, container, false);
        findView(rootView);
        setOnClickListener();
        // initView runs after findView because it needs the views and the host title bar that
        // findView resolves.
        initView();
        return rootView;
    }

    private void findView(View rootView) {
        mNinePicRecyclerView = (RecyclerView) rootView.findViewById(R.id.nine_pic_recycler_view);
        mContentEditText = (EditText) rootView.findViewById(R.id.content_et);
        // Assumes the host activity is a GraphicReleaseActivity; the publish button whose state
        // this fragment manages belongs to that activity's title bar.
        mTitleBar = ((GraphicReleaseActivity) getActivity()).getTitleBar();
        mSeriesLayout = rootView.findViewById(R.id.series_ll);
        mSeriesTextView = rootView.findViewById(R.id.series_tv);
    }

    private void setOnClickListener() {
        mSeriesLayout.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || data.getExtras() == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ADD_IMAGE_CODE) {
            Object object = data.getExtras().get("extra_images");
            if (object == null) {
                return;
            }

            // Picker result: the trailing add tile is dropped, new pictures are appended up to
            // nine, and the tile is re-added if room is left. Example: 3 pictures plus the tile
            // (size 4) and 6 returned images gives 4 → 3 → 9, so no tile is added back.
            List<String> images = (List<String>) object;

            if (mAllModelList.size() > 0 && mAllModelList.size() <= PIC_MAX_COUNT) {
                // With fewer than nine pictures the last element is the add tile, so this strips
                // it before new pictures are appended after the existing ones.
                mAllModelList.remove(mAllModelList.size() - 1);
            }

            for (String entry : images) {
                if (mAllModelList.size() == PIC_MAX_COUNT) {
                    break;
                }
                ReleasePicModel modelItem = new ReleasePicModel(entry);
                mAllModelList.add(modelItem);
            }
            if (mAllModelList.size() < PIC_MAX_COUNT) {
                mAllModelList.add(new AddPicModel());
            }

            // A first picture can enable the publish button even while the text is empty.
            adjustReleaseButtonState();
            mAdapter.notifyChanged(new SimpleDataBuilder().append(mAllModelList));
        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_PREVIEW_IMAGE_CODE) {
            Object object = data.getExtras().get("extra_images");
            if (object == null) {
                return;
            }

            // The preview screen returns the full, possibly reduced, path list, so the grid is
            // rebuilt from scratch rather than merged.
            List<String> picPathList = (List<String>) object;

            mAllModelList.clear();

            for (String entry : picPathList) {
                if (mAllModelList.size() == PIC_MAX_COUNT) {
                    break;
                }
                ReleasePicModel modelItem = new ReleasePicModel(entry);
                mAllModelList.add(modelItem);
            }
            if (mAllModelList.size() < PIC_MAX_COUNT) {
                mAllModelList.add(new AddPicModel());
            }

            mAdapter.notifyChanged(new SimpleDataBuilder().append(mAllModelList));
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_SERIES) {
            String seriesId = data.getStringExtra("series_choose_series_id");
            String seriesName = data.getStringExtra("series_choose_series_name");
            String brandIcon = data.getStringExtra("series_choose_series_icon");
            String motorId = data.getStringExtra("series_choose_series_motor_id");
            // All four fields are overwritten, even with null, but the label changes only when the
            // new name is non-empty.
            mSeriesId = seriesId;
            mSeriesName = seriesName;
            mBrandIcon = brandIcon;
            mMotorId = motorId;
            notifySeriesName();
        }
    }

    private void notifySeriesName() {
        // An empty or null name leaves the previous label in place.
        if (!TextUtils.isEmpty(mSeriesName)) {
            mSeriesTextView.setText(mSeriesName);
        }
    }

    private void initView() {

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adjustReleaseButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Every keystroke re-evaluates the publish button, since the text alone can enable it.
        mContentEditText.addTextChangedListener(textWatcher);

        // Three columns give the three-by-three grid for nine pictures.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mNinePicRecyclerView.setLayoutManager(layoutManager);

        mAllModelList = new ArrayList<>();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Pictures passed in by the host are taken in order and capped at nine; any beyond
            // that are ignored.
            if (arguments.containsKey("image_path_list_key")) {
                ArrayList<String> picPathArrayList = arguments.getStringArrayList("image_path_list_key");
                for (String imgPath : picPathArrayList) {
                    if (mAllModelList.size() == PIC_MAX_COUNT) {
                        break;
                    }
                    mAllModelList.add(new ReleasePicModel(imgPath));
                }
            }
        }

        if (arguments != null) {
            mSeriesId = arguments.getString("series_choose_series_id");
            mSeriesName = arguments.getString("series_choose_series_name");
            mBrandIcon = arguments.getString("series_choose_series_icon");
            mMotorId = arguments.getString("series_choose_series_motor_id");
            notifySeriesName();
        }

        // Must run after the argument pictures are loaded so the add tile ends up last, and before
        // the adapter is built from the list.
        if (mAllModelList.size() < PIC_MAX_COUNT) {
            mAllModelList.add(new AddPicModel());
        }
        adjustReleaseButtonState();

        mAdapter = new SimpleAdapter(mNinePicRecyclerView, new SimpleDataBuilder().append(mAllModelList));
        mAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, int index, int clickType) {
                if (viewHolder instanceof AddPicItem.ViewHolder) {
                    if (clickType == R.id.root_view) {
                        Intent intent = new Intent(getActivity(), EventMediaChooseActivity.class);
                        // The add tile is counted in the list size, so adding 1 gives the number
                        // of free slots. Example: 3 pictures plus the tile gives 9 - 4 + 1 = 6.
                        intent.putExtra("max_image_count", PIC_MAX_COUNT - mAllModelList.size() + 1);
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            // The series name and id from the host activity's intent are forwarded
                            // to the picker, but only while the host is alive and not finishing.
                            Intent adHostActivityIntent = getActivity().getIntent();
                            intent.putExtra(BasicEventField.FIELD_SERIES_NAME, adHostActivityIntent.getStringExtra(BasicEventField.FIELD_SERIES_NAME));
                            intent.putExtra(BasicEventField.FIELD_SERIES_ID, adHostActivityIntent.getStringExtra(BasicEventField.FIELD_SERIES_ID));
                        }
                        startActivityForResult(intent, REQUEST_ADD_IMAGE_CODE);
                    }
                }
                if (viewHolder instanceof ReleasePicItem.ViewHolder) {
                    if (clickType == R.id.item_img_root_view) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);

                        // Pictures always precede the add tile, so the adapter index of a tapped
                        // picture equals its position in this path list.
                        List<String> picPathArrayList = new ArrayList<>();
                        for (SimpleModel simpleModel : mAllModelList) {
                            if (simpleModel instanceof ReleasePicModel) {
                                ReleasePicModel releasePicModel = (ReleasePicModel) simpleModel;
                                picPathArrayList.add(releasePicModel.getNoneProtocolPath());
                            }
                        }
                        intent.putExtra("extra_index", index);
                        intent.putStringArrayListExtra("selected_images", new ArrayList<>(picPathArrayList));
                        startActivityForResult(intent, REQUEST_PREVIEW_IMAGE_CODE);
                    }
                    if (clickType == R.id.delete_img) {
                        // The add tile is re-added if the list has none. Example: deleting one of
                        // nine pictures leaves 8, and the tile becomes the ninth item.
                        mAllModelList.remove(index);
                        boolean hasAddModel = false;
                        for (SimpleModel simpleModel : mAllModelList) {
                            if (simpleModel instanceof AddPicModel) {
                                hasAddModel = true;
                            }
                        }
                        if (!hasAddModel) {
                            mAllModelList.add(new AddPicModel());
                        }

                        adjustReleaseButtonState();
                        mAdapter.notifyChanged(new SimpleDataBuilder().append(mAllModelList));
                    }
                }
            }
        });

        mNinePicRecyclerView.setAdapter(mAdapter);

        //三指宫格分割线
        Drawable divider = getContext().getResources().getDrawable(R.drawable.release_pic_divider);
        // The same 3dp divider is drawn inside the items in both directions, which forms the grid
        // lines.
        int size = DimenHelper.dp2px(3f);
        HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(divider)
                .size(size)
                .positionInsideItem(true)
                .build();

        VerticalDividerItemDecoration verticalDividerItemDecoration = new VerticalDividerItemDecoration.Builder(getContext())
                .drawable(divider)
                .size(size)
                .positionInsideItem(true)
                .build();
        mNinePicRecyclerView.addItemDecoration(horizontalDividerItemDecoration);
        mNinePicRecyclerView.addItemDecoration(verticalDividerItemDecoration);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void adjustReleaseButtonState() {
        // A size of 1 means only the add tile is present, so the button is disabled only when
        // there is no text and no picture.
        if (TextUtils.isEmpty(mContentEditText.getText()) && mAllModelList.size() == 1) {
            mTitleBar.mRightBtn.setEnabled(false);
            mTitleBar.mRightBtn.setBackgroundResource(R.drawable.bg_publish_normal);
            mTitleBar.mRightBtn.setTextColor(getResources().getColor(R.color.color_66333333));
        } else {
            mTitleBar.mRightBtn.setEnabled(true);
            mTitleBar.mRightBtn.setBackgroundResource(R.drawable.bg_publish_pressed);
            mTitleBar.mRightBtn.setTextColor(getResources().getColor(R.color.color_333333));
        }
    }

    /**
     * Builds the publish payload from the current text, each picture's url in grid order, and the
     * series id, name and motor id. The add tile is skipped.
     */
    public GraphicInfo getGraphicInfo() {
        String content = mContentEditText.getText().toString();
        ArrayList<String> allPic = new ArrayList<>();
        for (SimpleModel simpleModel : mAllModelList) {
            if (simpleModel instanceof ReleasePicModel) {
                ReleasePicModel releasePicModel = (ReleasePicModel) simpleModel;
                allPic.add(releasePicModel.url);
            }
        }
        GraphicInfo graphicInfo = new GraphicInfo();
        graphicInfo.content = content;
        graphicInfo.localImageList = allPic;
        graphicInfo.series_id = mSeriesId;
        graphicInfo.series_name = mSeriesName;
        graphicInfo.motor_id = mMotorId;
        return graphicInfo;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the text field's window token, so the fragment's view must still be attached.
        imm.hideSoftInputFromWindow(mContentEditText.getWindowToken(), 0);
    }


    @Override
    public void onClick(View v) {
        if (v == mSeriesLayout) {
            Intent intent = new Intent();
            // Opens the series chooser through an explicit component with two comma-separated tab
            // names. The first tab is preselected, and the upload flag is passed through. The
            // answer comes back under REQUEST_CODE_CHOOSE_SERIES.
            intent.setComponent(new ComponentName("com.ss.android.auto", "com.ss.android.auto.drivers.GroupSelectActivity"));
            intent.putExtra("tab_name", "车系圈子,其他圈子");
            intent.putExtra("tab_index", 0);
            intent.putExtra("from_type", GroupSelectActivity.FROM_UPLOAD);
            startActivityForResult(intent, REQUEST_CODE_CHOOSE_SERIES);
        }
    }
}
