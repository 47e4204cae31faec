/*
 * Shows a post's images in one of two inflated children, chosen by the number of images. A single
 * image goes into mSdvSingleImage, sized by ImageHelper.generateWH. Two or more go into a 3-column
 * RecyclerView, which gets at most mMaxSize ImageGridLayoutModel items. Taps on grid items and on
 * the grid's empty area are forwarded to performClick(), so one click listener on this layout
 * handles taps anywhere.
 */
package com.ss.android.globalcard.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleAdapter;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleDataBuilder;
import com.ss.android.basicapi.ui.simpleadapter.recycler.SimpleModel;
import com.ss.android.basicapi.ui.util.app.DimenHelper;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.ImageUrlBean;
import com.ss.android.globalcard.simplemodel.ImageGridLayoutModel;
import com.ss.android.globalcard.ui.helper.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageGridLayout extends FrameLayout {
    /**
     * Limits the grid to 3 items. The value is also copied into each model, along with the full
     * list size.
     */
    private int mMaxSize = 3;

    private BlankRecyclerView mRecyclerView;
    SimpleDraweeView mSdvSingleImage;

    public ImageGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ImageGridLayout(@NonNull Context context) {
        // Every constructor chain ends in the three-argument constructor, which is the only one
        // that calls init.
        this(context, null);
    }

    public ImageGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        // With attachToRoot true, inflate returns this layout itself, so both lookups search this
        // view's children.
        View wrapper = LayoutInflater.from(context).inflate(R.layout.global_card_view_image_grid,
                this, true);
        mRecyclerView = wrapper.findViewById(R.id.rv_image_grid);
        mSdvSingleImage = wrapper.findViewById(R.id.sdv_single_image);
    }

    /////////////////////////////////////////////////////
    // 绑定数据
    /////////////////////////////////////////////////////
    public void bindImageData(List<ImageUrlBean> imageList) {
        // A null or empty list returns early, so both children keep the visibility and content of
        // the previous bind.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        // 1. 如果是单图，需要单独处理
        if (imageList.size() == 1) {
            mSdvSingleImage.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            bindSingleImage(imageList.get(0));
            return;
        }

        // 2. 非单图
        mSdvSingleImage.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        bindRecyclerView(imageList);
    }

    /////////////////////////////////////////////////////
    // 绑定单图数据
    /////////////////////////////////////////////////////
    private void bindSingleImage(ImageUrlBean bean) {
        if (null == bean) {
            return;
        }

        // Receives width at index 0 and height at index 1 from generateWH.
        int [] expectSize = new int[] {0, 0};

        // 若没有确定的宽高，则做默认处理
        ImageHelper.generateWH(expectSize, bean.width, bean.height);

        int expectWidth = expectSize[0];
        int expectHeight = expectSize[1];

        // If the computed size is not positive, the image is requested at the bean's own width and
        // height, and the view's layout is not resized.
        if (expectWidth <= 0 || expectHeight <= 0) {
            GlobalCardModule.getDisplayCallback().displayImage(mSdvSingleImage, bean.url, bean.width, bean.height, bean.type == 2);
            return;
        }

        // The view is resized before the image is requested, so the view and the requested size
        // match.
        DimenHelper.updateLayout(mSdvSingleImage, expectWidth, expectHeight);
        GlobalCardModule.getDisplayCallback().displayImage(mSdvSingleImage, bean.url, expectWidth, expectHeight, bean.type == 2);
    }

    /////////////////////////////////////////////////////
    // 绑定非单图数据
    /////////////////////////////////////////////////////
    private void bindRecyclerView(List<ImageUrlBean> imageList) {
        // Each bind creates a new layout manager and adapter, replacing those from the previous
        // bind.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        SimpleDataBuilder simpleDataBuilder = new SimpleDataBuilder();
        List<SimpleModel> simpleModelList = generateData(imageList);
        simpleDataBuilder.append(simpleModelList);
        SimpleAdapter simpleAdapter = new SimpleAdapter(mRecyclerView, simpleDataBuilder);
        simpleAdapter.setOnItemListener(new SimpleAdapter.OnItemListener() {
            @Override
            public void onClick(RecyclerView.ViewHolder viewHolder, int id, int eventId) {
                super.onClick(viewHolder, id, eventId);
                // Calls the adapter's default handling first, then forwards the tap to this
                // layout's own click listener.
                performClick();
            }
        });
        mRecyclerView.setAdapter(simpleAdapter);
        // Taps on grid space that has no item also count as a click on this layout.
        mRecyclerView.setBlankListener(new BlankRecyclerView.BlankListener() {
            @Override
            public void onBlankClick() {
                performClick();
            }
        });
    }

    /////////////////////////////////////////////////////
    // 生成多图模块数据
    /////////////////////////////////////////////////////
    private List<SimpleModel> generateData(List<ImageUrlBean> imageList) {
        List<SimpleModel> simpleModelList = new ArrayList<>();
        int size = imageList.size();
        // The loop stops at index mMaxSize. Null entries are skipped and not replaced, so [a,
        // null, c, d] yields two models (a and c).
        for (int k = 0; k < size ; k++) {
            if (k == mMaxSize) {
                break;
            }
            ImageUrlBean iterator = imageList.get(k);
            if (iterator != null) {
                ImageGridLayoutModel model = new ImageGridLayoutModel();
                model.image_url = iterator.url;
                model.image_type = iterator.type;
                model.max_size = mMaxSize;
                // total_size is the size of the whole list, including nulls and entries past the
                // cap.
                model.total_size = size;
                simpleModelList.add(model);
            }
        }
        return simpleModelList;
    }
}
