/*
 * Shows post images as a grid of Fresco views. setImageModelData pulls the small image URLs from
 * the models and keeps the models for sizing a single image. setImagesData picks rows and columns,
 * then adds or removes child views to match the URL count. layoutChildrenView then sets this
 * view's height, loads each URL and places each child directly with computed bounds. Taps report
 * the child's index, which is stored as its tag.
 */
package com.ss.android.auto.drivers.view.post;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.auto.drivers.R;
import com.ss.android.auto.drivers.model.DriversImageModel;
import com.ss.android.fresco.FrescoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布器的图片九宫格形式
 */
public class PostPicGridLayout extends ViewGroup implements View.OnClickListener {

    //图片间的间隔
    private int gap = 5;

    //行
    private int rows;
    //列
    private int columns;

    //PostPicGridLayout最宽长度
    private int totalWidth;

    //条目点击回调
    private ItemClickListener itemClickListener;

    //数据list
    private List listData;

    //图片数据
    private List<DriversImageModel> driversImageModelList;

    //是否为本地图
    private boolean isLocal;

    //最大宽度
    private int maxWidth;

    //最大高度
    private int maxHeight;

    public PostPicGridLayout(Context context) {
        super(context);
        init();
    }

    public PostPicGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostPicGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The grid width is the screen width minus 30dp. The gap becomes 3dp, replacing the
        // field's initial 5. A single image may be at most the grid width wide and 206dp tall.
        totalWidth = UIUtils.getScreenWidth(getContext()) - (int)UIUtils.dip2Px(getContext(), 30f);
        gap = (int)UIUtils.dip2Px(getContext(), 3f);
        isLocal = false;
        maxWidth = totalWidth;
        maxHeight = (int)UIUtils.dip2Px(getContext(), 206f);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * 设置图片链接
     *
     * @param listData
     */
    public void setImageModelData(List<DriversImageModel> listData) {
        // The models are kept only for sizing a single image; entries without small_image are
        // skipped, so fewer URLs than models can reach setImagesData.
        if (listData == null || listData.isEmpty()) {
            return;
        }
        driversImageModelList = listData;

        List<String> list = new ArrayList<>();
        for (DriversImageModel driversImageModel : listData) {
            if (driversImageModel.small_image != null) {
                list.add(driversImageModel.small_image.image_url);
            }
        }

        setImagesData(list);
    }

    /**
     * 设置图片链接
     *
     * @param lists
     */
    public void setImagesData(List<String> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }

        // Rows and columns are set before the children change, since layoutChildrenView reads
        // them.
        generateChildrenLayout(lists.size());

        // Children are created on the first call; after that they are only added or removed at the
        // end to match the new count, which relies on the child count equalling the previous list
        // size. For example, going from 5 URLs to 3 removes children 3 and 4.
        if (listData == null) {
            //第一次创建image
            for (int i = 0; i < lists.size(); i++) {
                SimpleDraweeView iv = generateImageView();
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = listData.size();
            int newViewCount = lists.size();
            if (oldViewCount > newViewCount) {//旧数据多则去除之前多余的图片
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {//新数据多则添加imageview
                for (int i = 0; i < newViewCount - oldViewCount; i++) {
                    SimpleDraweeView iv = generateImageView();
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }
        listData = lists;
        layoutChildrenView();
    }

    /**
     * 布局控件
     */
    private void layoutChildrenView() {
        int childrenCount = listData.size();

        int singleWidth;
        int singleHeight;

        // A single image takes its own scaled size; two or more use square cells a third of the
        // grid width.
        if (childrenCount == 1) {
            int[] arr = new int[]{0, 0};
            generateSingleWH(arr);
            singleWidth = arr[0];
            singleHeight = arr[1];
        } else {
            singleWidth = generateChildSize(childrenCount);
            singleHeight = singleWidth;
        }

        //重新设置自身layoutparams
        LayoutParams params = getLayoutParams();
        // The height covers all rows plus the gaps between them; for example, 2 rows of 344px with
        // a 9px gap give 697px.
        params.height = rows * singleHeight + gap * (rows - 1);
        setLayoutParams(params);

        for (int i = 0; i < childrenCount; i++) {
            SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
            // The index is stored as the tag so onClick can report which image was tapped.
            childrenView.setTag(i);
            childrenView.setOnClickListener(this);
            String imgUrl = (String) listData.get(i);

            //设置图片
            FrescoUtils.displayImage(childrenView, imgUrl, singleWidth, singleHeight);

            //计算位置
            int[] position = findPosition(i);
            // Cells run left to right, then top to bottom; for example, index 4 in a 2x3 grid is
            // row 1, column 1, so left = gap + width and top = gap + height.
            int left = (gap + singleWidth) * position[1];
            int top = (gap + singleHeight) * position[0];
            int right = left + singleWidth;
            int bottom = top + singleHeight;

            childrenView.layout(left, top, right, bottom);
        }
    }

    /**
     * 生成单张图片宽高
     *
     * @param arr
     */
    private void generateSingleWH(int[] arr) {
        // Leaves arr unchanged (zeros, as passed by layoutChildrenView) when there is no model or
        // the first one has no small_image.
        if (arr == null
                || arr.length != 2
                || driversImageModelList == null
                || driversImageModelList.isEmpty()) {
            return;
        }

        DriversImageModel imageModel = driversImageModelList.get(0);
        if (imageModel == null || imageModel.small_image == null) {
            return;
        }

        //图片自适应
        if (imageModel.small_image.width < maxWidth && imageModel.small_image.height < maxHeight) {
            arr[0] = imageModel.small_image.width;
            arr[1] = imageModel.small_image.height;
        } else if (imageModel.small_image.width > maxWidth && imageModel.small_image.height < maxHeight) {
            arr[0] = maxWidth;
            arr[1] = (int)((float)imageModel.small_image.height * ((float)maxWidth / imageModel.small_image.width));
        } else if (imageModel.small_image.height > maxHeight && imageModel.small_image.width < maxWidth) {
            arr[1] = maxHeight;
            arr[0] = (int)((float)imageModel.small_image.width * ((float)maxHeight / imageModel.small_image.height));
        } else {
            //宽高均大于picgridlayout
            float w_scale = (float)maxWidth / imageModel.small_image.width;
            float h_scale = (float)maxHeight / imageModel.small_image.height;
            if (w_scale < h_scale) {
                arr[0] = maxWidth;
                arr[1] = (int)((float)imageModel.small_image.height * w_scale);
            } else {
                arr[0] = (int)((float)imageModel.small_image.width * h_scale);
                arr[1] = maxHeight;
            }
        }
    }

    /**
     * 计算子view宽高
     *
     * @param size
     * @return
     */
    private int generateChildSize(int size) {
        //单张图片
        if (size == 1) {
            // One image gets a fixed 171dp.
            return (int)UIUtils.dip2Px(getContext(), 171f);
        }

        int childSize;
        // Two gaps and three cells fill the width, whatever the column count; for example, a width
        // of 1050 and a gap of 9 give (1050 - 18) / 3 = 344.
        childSize = (totalWidth - gap * 2) / 3;
        return childSize;
    }

    /**
     * 查找子view位置
     *
     * @param childNum
     * @return
     */
    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        // Scans the grid for childNum = row * columns + column; for example, child 3 with 2
        // columns gives row 1, column 1.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /**
     * 计算行列数
     *
     * @param length
     */
    private void generateChildrenLayout(int length) {
        // 1 to 3 images make one row; 4 make a 2x2 grid; 5 or 6 make 2x3; 7 or more make 3x3.
        if (length <= 3) {
            rows = 1;
            columns = length;
        } else if (length <= 6) {
            rows = 2;
            columns = 3;
            if (length == 4) {
                columns = 2;
            }
        } else {
            rows = 3;
            columns = 3;
        }
    }

    private SimpleDraweeView generateImageView() {
        // Each image is center-cropped and shows the same color resource while loading and on
        // failure.
        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getContext().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(getContext().getResources().getDrawable(R.color.color_d6d6d6))
                .setFailureImage(getContext().getResources().getDrawable(R.color.color_d6d6d6))
                .build();
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(getContext());
        simpleDraweeView.setHierarchy(hierarchy);
        return simpleDraweeView;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Reports the index that layoutChildrenView stored as the tag.
        if (v instanceof SimpleDraweeView && itemClickListener != null) {
            itemClickListener.onItemClick((int) v.getTag());
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
