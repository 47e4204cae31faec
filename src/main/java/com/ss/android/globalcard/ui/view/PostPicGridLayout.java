/*
 * ViewGroup that lays out up to a grid of image views by hand. setImageModelData keeps the image
 * beans and passes their URLs to setImagesData. setImagesData works out the rows and columns, adds
 * or removes SimpleDraweeView children to match the URL count, and then calls layoutChildrenView.
 * layoutChildrenView sets this view's height, loads each image and places each child with
 * layout(). onLayout is empty, so a later layout pass does not move the children. A tapped child
 * reports its index through ItemClickListener.
 */
package com.ss.android.globalcard.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ss.android.globalcard.GlobalCardModule;
import com.ss.android.globalcard.R;
import com.ss.android.globalcard.bean.ThreadCellImageBean;

import java.util.ArrayList;
import java.util.List;

public class PostPicGridLayout extends ViewGroup implements View.OnClickListener {
    /**
     * The default of 5 is replaced in init by 3 dp; setGap changes it for the next setImagesData
     * call.
     */
    private int gap = 5; // 图片的间隔
    /**
     * Screen width minus 30 dp. It is used both as the row width for grid cells and as the single
     * image's maximum width.
     */
    private int totalWidth;
    /**
     * URLs of the last bind; their count is treated as the current number of children when the
     * next list is compared.
     */
    private List<String> listData;
    private boolean isLocal;
    private int rows, columns; // 行数 列数
    private int maxWidth, maxHeight;
    private ItemClickListener itemClickListener;
    /**
     * Supplies the natural size of a single image. It is only set by setImageModelData, so a
     * direct setImagesData call uses whatever beans were stored earlier, or none.
     */
    private List<ThreadCellImageBean> driversImageBeans;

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
        totalWidth = UIUtils.getScreenWidth(getContext()) - (int) UIUtils.dip2Px(getContext(), 30);
        // 图片间隔
        gap = (int) UIUtils.dip2Px(getContext(), 3);
        isLocal = false;
        maxWidth = totalWidth; // 大图最大宽度
        maxHeight = (int) UIUtils.dip2Px(getContext(), 206); // 大图最大高度
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setImageModelData(List<ThreadCellImageBean> listData) {
        // A null or empty list is ignored, and the previous images stay on screen.
        if (listData == null || listData.isEmpty()) {
            return;
        }
        driversImageBeans = listData;
        List<String> url = new ArrayList<>();
        for (ThreadCellImageBean model : listData) {
            url.add(model.url);
        }
        setImagesData(url);
    }

    public void setImagesData(List<String> lists) {
        if (lists == null || lists.isEmpty()) {
            return;
        }
        //计算有几行几列
        generateChildrenLayout(lists.size());
        //比对，增加或移除ImageView
        if (listData == null) {
            for (int i = 0; i < lists.size(); i++) {
                SimpleDraweeView iv = generateImageView();
                addView(iv, generateDefaultLayoutParams());
            }
        } else {
            int oldViewCount = listData.size();
            int newViewCount = lists.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = 0; i < newViewCount - oldViewCount; i++) {
                    SimpleDraweeView iv = generateImageView();
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }
        // Must be assigned before layoutChildrenView, which reads its size and URLs.
        listData = lists;
        layoutChildrenView();
    }

    private void layoutChildrenView() {
        int childrenCount = listData.size();
        int width, height; // 每个孩子实际width, height.
        // One image keeps its natural size, capped by generateSingleWH. If that method returns
        // early, width and height stay 0.
        if (childrenCount == 1) {
            int[] wh = new int[] {0,0};
            generateSingleWH(wh);
            width = wh[0];
            height = wh[1];
        } else {
            width = generateChildSize(childrenCount);
            height = width;
        }

        ViewGroup.LayoutParams params = getLayoutParams();
        // Requires this view to already have layout params. For example, 5 images of side s give 2
        // rows and a height of 2*s + gap.
        params.height = rows * (height) + gap * (rows - 1);
        setLayoutParams(params);

        for (int i = 0; i < childrenCount; i++) {
            SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
            // The index stored in the tag is read back in onClick.
            childrenView.setTag(i);
            childrenView.setOnClickListener(this);
            String imgUrl = listData.get(i);
            GlobalCardModule.getDisplayCallback().displayImage(childrenView, imgUrl, width, height);

            int[] position = findPosition(i);
            // The column sets the left edge and the row sets the top edge. For example, with 3
            // columns, index 4 is row 1, column 1, so l = gap + width and t = gap + height.
            int l = (gap + width) * (position[1]);
            int t = (gap + height) * (position[0]);
            int r = l + width;
            int b = t + height;

            childrenView.layout(l, t, r, b);
        }
    }

    private void generateSingleWH(int[] wh) {
        if (wh == null || wh.length != 2 || driversImageBeans == null || driversImageBeans.isEmpty()) {
            return;
        }
        ThreadCellImageBean model = driversImageBeans.get(0);
        if (model == null || TextUtils.isEmpty(model.url)) {
            return;
        }
        // Four cases. If both sides are under the limits, the natural size is kept. If only the
        // width is over, the width is set to maxWidth and the height is scaled. If only the height
        // is over, the height is set to maxHeight and the width is scaled. Any other case,
        // including a side exactly equal to its limit, is scaled by the smaller factor. For
        // example, 690x412 against limits 345x206 gives a factor of 0.5 for both sides and a
        // result of 345x206.
        if (model.width < maxWidth && model.height < maxHeight) {
            wh[0] = model.width;
            wh[1] = model.height;
        } else if(model.width > maxWidth && model.height < maxHeight) {
            wh[0] = maxWidth;
            wh[1] = (int) (model.height * ((float) maxWidth / model.width));
        } else if(model.height > maxHeight && model.width < maxWidth) {
            wh[1] = maxHeight;
            wh[0] = (int) (model.width * ((float) maxHeight / model.height));
        } else {
            float w_scale = (float)maxWidth/model.width;
            float h_scale = (float)maxHeight/model.height;
            if (w_scale < h_scale) {
                wh[0] = maxWidth;
                wh[1] = (int) (model.height * w_scale);
            } else {
                wh[0] = (int) (model.width * h_scale);
                wh[1] = maxHeight;
            }
        }
    }

    private int generateChildSize(int size) {
        int singleImageSize = 0;
        if (size == 1) {
            singleImageSize = (int) UIUtils.dip2Px(getContext(), 171);
        } else {
            // The cell size is always a third of the row width minus two gaps, even when 2 or 4
            // images use fewer columns. For example, totalWidth 1020 and gap 9 give 334.
            singleImageSize = (totalWidth - gap * (3 - 1)) / 3;
        }
        return singleImageSize;
    }

    private int[] findPosition(int childNum) {
        int[] position = new int[2];
        // Scans the grid for the cell whose row-major index equals childNum. The break only leaves
        // the inner loop. An index outside rows*columns leaves the result at {0, 0}.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if ((i * columns + j) == childNum) {
                    position[0] = i;
                    position[1] = j;
                    break;
                }
            }
        }
        return position;
    }

    public int getGap() {
        return gap;
    }

    /**
     * A new gap only takes effect the next time children are laid out.
     */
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
     * 决定行数和列数
     *
     * @param length 图片数量
     */
    private void generateChildrenLayout(int length) {
        // 1–3 images give one row of that many columns; 4 gives 2x2; 5–6 give 2x3; more give 3x3.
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
        // Each child gets its own hierarchy: center-crop scaling, with a grey color shown while
        // loading and on failure.
        GenericDraweeHierarchy draweeHierarchy = GenericDraweeHierarchyBuilder.newInstance(getContext().getResources())
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setPlaceholderImage(getContext().getResources().getDrawable(R.color.color_d6d6d6))
                .setFailureImage(getContext().getResources().getDrawable(R.color.color_d6d6d6))
                .build();
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        view.setHierarchy(draweeHierarchy);
        return view;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof SimpleDraweeView) {
            if (itemClickListener != null) {
                // The tag is the child index set in layoutChildrenView.
                itemClickListener.onItemClick((int) v.getTag());
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(int index);
    }
}
