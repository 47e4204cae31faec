/*
 * Shows the device's media in a grid, lets the user select images singly or in batches, preview
 * them or take a new photo, and hands the chosen image paths back to the host activity.
 * onViewCreated reads the arguments into mChooserConfig, builds the grid adapters and, once
 * storage permission is granted, loads one bucket's media and the list of buckets on background
 * tasks. Selection is held in two places: the select flag on each MediaInfo in mMediaList, and the
 * attachment list of the MediaInfoManager from getInstance. The selection handlers and
 * updateSelectedImages keep these two in step, and refreshBtnStatus redraws the counter and
 * buttons from the manager. Preview and camera results come back through onActivityResult, which
 * can finish the activity with an "extra_images" list.
 */
package com.ss.android.mediachooser;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.article.common.ui.MediaChooserActionBar;
import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.adapter.HeaderFooterAdapter;
import com.ss.android.mediachooser.album.AlbumHelper;
import com.ss.android.mediachooser.album.AlbumListAdapter;
import com.ss.android.mediachooser.concurrent.AsyncTaskUtils;
import com.ss.android.mediachooser.helper.MediaInfoManager;
import com.ss.android.mediachooser.image.ImageListDelegate;
import com.ss.android.mediachooser.image.ImagePreviewActivity;
import com.ss.android.mediachooser.model.ImageAttachment;
import com.ss.android.mediachooser.utils.Utils;
import com.ss.android.module.exposed.mediamaker.MediaChooserConfig;
import com.ss.android.module.exposed.mediamaker.MediaChooserConstants;
import com.ss.android.module.exposed.mediamaker.MediaChooserProvider;
import com.ss.android.permission.PermissionsManager;
import com.ss.android.permission.PermissionsResultAction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the grid's item click listener, as GridImageAdapter's selection callback and as the
 * action bar's click target (onClickOk, onClickCancel, onAlbumClick).
 */
public class MediaChooserFragment extends Fragment implements AdapterView.OnItemClickListener,
        GridImageAdapter.OnItemSelectedListener, MediaChooserConstants, MediaChooserActionBar.OnClickActionListener {

    /**
     * Caps the album backdrop's alpha in showOrHideShadow: 0.4 * 255 gives at most 102 of 255.
     */
    private final static float MAX_DIM_AMOUNT = 0.4f;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a preview result.
     */
    private final static int REQUEST_CODE_CAMERA = 1;
    private final static int REQUEST_CODE_PREVIEW = 2;
    @SuppressWarnings("unused")
    private final static int REQUEST_CODE_VIDEO_PREVIEW = 3;

    /**
     * Builds the MediaStore title of a captured photo from the capture time; ".jpg" is appended to
     * it.
     */
    private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

    private TextView mPreviewBtn;
    private TextView mCompleteBtn;
    private GridView mGridView;
    private HeaderFooterAdapter mAdapter;
    private GridImageAdapter mImageAdapter;
    private MediaInfoManager mMediaInfoMgr;
    private TextView mSelectCountTv;
    private View mTakePhotoForegroundView;

    /**
     * Media of the bucket shown now, replaced on each load; selection callbacks index it directly
     * by adapter position.
     */
    private final ArrayList<AlbumHelper.MediaInfo> mMediaList = new ArrayList<>();
    /**
     * Only buckets with a non-zero count are kept, so a row index in the album list is also an
     * index here.
     */
    private final ArrayList<AlbumHelper.BucketInfo> mBucketList = new ArrayList<>();
    /**
     * Filled from the "selected_images" argument in initArgumentsData.
     */
    private final ArrayList<String> mSelectedImageList = new ArrayList<>();
    private View mAlbumContainer;
    private ListView mAlbumListView;
    /**
     * Last row picked in the album list; showAlbum highlights it. selectAlbum stores it even when
     * it is out of range.
     */
    private int mAlbumIndex;
    /**
     * Content URI inserted before the camera starts; the camera writes to it, and ensureFileDir
     * and saveCameraImage read its file path. It is only assigned when a provider client exists,
     * so otherwise it keeps its earlier value.
     */
    private Uri mCapturedImageUri;
    private AlbumListAdapter mAlbumAdapter;
    private MediaChooserActionBar mActionBar;

    private String mEventName;
    private TextView mAlbumNoneTv;
    private View mBottomLayout;
    private View mTopDivider;
    private View mBottomDivider;

    private MediaChooserConfig mChooserConfig;
    /**
     * Set on the UI thread before each load starts, so onPostExecute sees the bucket of the newest
     * request.
     */
    private int currentBucketId = -1; // id of media folder

    /**
     * Binds the views and disables preview and complete until refreshBtnStatus finds a selected
     * image.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.new_media_chooser_fragment, container, false);
        mPreviewBtn = (TextView) contentView.findViewById(R.id.preview_btn);
        mGridView = (GridView) contentView.findViewById(R.id.image_gridview);
        mActionBar = (MediaChooserActionBar) contentView.findViewById(R.id.title_bar);

        // The complete button and the counter sit inside the action bar, so they are looked up
        // through it.
        mCompleteBtn = (TextView) mActionBar.findViewById(R.id.complete_btn);
        mSelectCountTv = (TextView) mActionBar.findViewById(R.id.show_select_count);

        mAlbumContainer = contentView.findViewById(R.id.album_container);
        mBottomLayout = contentView.findViewById(R.id.bottom_layout);
        mAlbumNoneTv = (TextView) contentView.findViewById(R.id.album_none);
        mTopDivider = contentView.findViewById(R.id.top_layout_divider);
        mBottomDivider = contentView.findViewById(R.id.bottom_layout_divider);
        // Registers this fragment as the action bar's OnClickActionListener.
        mActionBar.init(this);
        mPreviewBtn.setEnabled(false);
        mPreviewBtn.setPressed(false);
        mCompleteBtn.setEnabled(false);
        mCompleteBtn.setPressed(false);
        return contentView;
    }

    /**
     * Steps run in order: the config must exist before the adapter and header use it, and
     * initAlbum must create mAlbumAdapter before loadBuckets' result reaches it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArgumentsData();
        mMediaInfoMgr = MediaInfoManager.getInstance();
        mImageAdapter = new GridImageAdapter(this, mChooserConfig, getContext());
        // The wrapper lets the camera tile sit in front of the images, so grid positions are
        // offset by the header count (see onItemClick).
        mAdapter = new HeaderFooterAdapter(mImageAdapter);

        if (mChooserConfig.isShowHeader()) {
            mAdapter.addHeader(createTakePhotoView(mGridView));
        }

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(this);
        initAlbum();
        setWidgetListener();
        // Syncs the counter and buttons with any selection the manager already holds before the
        // media arrives.
        refreshBtnStatus(false);

        // Nothing is loaded until read permission is granted; if it is denied the grid stays
        // empty. The camera tile's grant path can trigger the load later.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        // Mode 4 loads bucket 4096 with the media title and mode 1 loads 4098 with
                        // the image title. Any other mode loads 4098 and leaves the title as it
                        // is.
                        int bucketId = 4098; // default: all images
                        int chooserMode = mChooserConfig.getMediaChooserMode();
                        if (chooserMode == 4) {
                            bucketId = 4096; // all media
                            mActionBar.setTitle(R.string.album_bucket_title_media);
                        } else if (chooserMode == 1) {
                            bucketId = 4098;
                            mActionBar.setTitle(R.string.album_bucket_title_image);
                        }
                        loadMediaInfos(bucketId);
                        loadBuckets();
                    }

                    // Denial is ignored, so the grid stays empty.
                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    // replace complete button and counter view.
    private void replaceCompleteBtn() {
        // Hides the fragment's own complete button and counter, then points the fields at the host
        // activity's views, so later refreshBtnStatus calls update those. getMediaActivity casts,
        // so the host must be a MediaChooserActivity.
        if (mCompleteBtn != null) {
            mCompleteBtn.setVisibility(View.GONE);
            mSelectCountTv.setVisibility(View.GONE);
        }
        mCompleteBtn = getMediaActivity().mCompleteBtn;
        mSelectCountTv = getMediaActivity().mSelectCountTv;
    }

    /**
     * Reads launch arguments. If the bundle carries a parcelable config, that config wins and
     * "max_image_count" is ignored. For example, max_image_count=3 with no config builds a config
     * allowing 3; with no bundle at all the limit is 9.
     */
    private void initArgumentsData() {
        Bundle bundle = getArguments();
        int maxImageSelectCount = 9;
        if (bundle != null) {
            maxImageSelectCount = bundle.getInt("max_image_count", 9);
            mEventName = bundle.getString("event_name");
            ArrayList<String> selectImages = bundle.getStringArrayList("selected_images");
            if (selectImages != null) {
                // Earlier selections passed by the caller are added, not replaced.
                mSelectedImageList.addAll(selectImages);
            }
            mChooserConfig = bundle.getParcelable("media_chooser_config");
        }

        if (mChooserConfig == null) {
            mChooserConfig = MediaChooserConfig.MediaChooserConfigBuilder.createBuilder()
                    .setMaxImageSelectCount(maxImageSelectCount).build();
        }

    }

    /**
     * Starts an async load of one bucket's media into the grid. For bucket 4097 it first switches
     * the grid to three columns with 3dp gaps, hides the bottom bar, the counter and the complete
     * button, and zeroes the bottom margin.
     */
    private void loadMediaInfos(int bucketId) {
        // 4097: video bucket
        if ((bucketId == 4097) && mGridView != null) {
            mGridView.setNumColumns(3);
            mGridView.setHorizontalSpacing((int) Utils.dip2Px(getActivity(), 3));
            mGridView.setVerticalSpacing((int) Utils.dip2Px(getActivity(), 3));
            Utils.setViewVisibility(mBottomLayout, View.GONE);
            Utils.setViewVisibility(mBottomDivider, View.GONE);
            Utils.setViewVisibility(mSelectCountTv, View.GONE);
            Utils.setViewVisibility(mCompleteBtn, View.GONE);

            ViewGroup.LayoutParams lp = mGridView.getLayoutParams();
            if (lp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams vlp = (RelativeLayout.LayoutParams) lp;
                vlp.bottomMargin = 0;
                mGridView.setLayoutParams(vlp);
            }
        }

        // Recorded before the task runs, so a quick second call overrides the first for
        // onPostExecute's checks.
        currentBucketId = bucketId;

        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Integer, Void, List<AlbumHelper.MediaInfo>>() {

            @Override
            protected List<AlbumHelper.MediaInfo> doInBackground(Integer... params) {
                // A null result makes onPostExecute disable the album button.
                if (params.length < 1 || !isViewValid()) {
                    return null;
                }
                List<AlbumHelper.MediaInfo> list = null;
                int bucketId = params[0];
                // Buckets 4096 and 4098 use the _ALL types whatever the mode. Any other id is a
                // single folder: mode 4 reads it as MEDIA and mode 1 as IMAGE. Other modes, or an
                // IMAGE read that returns null, fall back to MEDIA.
                if (bucketId == 4096) {
                    list = AlbumHelper.BucketType.MEDIA_ALL
                            .getBucketData(getActivity(), bucketId);
                } else if (bucketId == 4098) {
                    list = AlbumHelper.BucketType.IMAGE_ALL
                            .getBucketData(getActivity(), bucketId);
                } else {
                    int chooserMode = mChooserConfig.getMediaChooserMode();
                    if (chooserMode == 4) {
                        list = AlbumHelper.BucketType.MEDIA
                                .getBucketData(getActivity(), bucketId);
                    } else if (chooserMode == 1) {
                        list = AlbumHelper.BucketType.IMAGE
                                .getBucketData(getActivity(), bucketId);
                    }
                    if (list == null) {
                        list = AlbumHelper.BucketType.MEDIA
                                .getBucketData(getActivity(), bucketId);
                    }
                }
                List<AlbumHelper.MediaInfo> validList = new ArrayList<>();
                validList.clear();

                // Marks items already held by the manager by comparing each item's path with every
                // selected attachment path. For example, 1000 items and 9 selections take 9000
                // comparisons, all on the background thread and before the items reach the UI.
                if (list != null) {
                    List<Attachment> selectedList = mMediaInfoMgr.getSelectedMediaAttachmentList()
                            .getMediaAttachments();

                    for (AlbumHelper.MediaInfo mediaInfo : list) {
                        String path = mediaInfo.getShowImagePath();
                        for (Attachment mediaAttachmen : selectedList) {
                            if (path != null && path.equals(mediaAttachmen.getAttachmentPath(getActivity()))) {
                                mediaInfo.setSelect(true);
                            }
                        }
                    }
                }

                try {
                    // Blocks this background thread until the host's mAnimationEndSignal is
                    // released or 500 ms pass. Any exception, such as a failed cast or an
                    // interrupt, is swallowed and the list is still returned.
                    getMediaActivity().mAnimationEndSignal.await(500, TimeUnit.MILLISECONDS);
                } catch (Exception e) {

                }

                return list;
            }

            @Override
            protected void onPostExecute(List<AlbumHelper.MediaInfo> mediaInfos) {
                super.onPostExecute(mediaInfos);
                // The result is dropped if the activity is gone or finishing.
                if (mediaInfos != null && isViewValid()) {
                    mMediaList.clear();
                    mMediaList.addAll(mediaInfos);
                    // Only buckets 4097 and 4098 update the album button; for 4096 or a single
                    // folder its state is left as it was.
                    if (currentBucketId == 4097 ||
                            currentBucketId == 4098) {
                        mActionBar.shouldDisableAlbumBtn(mMediaList.size() == 0);
                    }
                    Utils.setViewVisibility(mAlbumNoneTv, (mMediaList.size() == 0) ?
                            View.VISIBLE : View.GONE);
                    Utils.setViewVisibility(mBottomLayout, (mMediaList.size() == 0) ?
                            View.GONE : View.VISIBLE);

                    mImageAdapter.setList(mMediaList);
                } else {
                    mActionBar.shouldDisableAlbumBtn(true);
                }
            }
        }, bucketId);
    }

    /**
     * Lists the buckets in the background. Mode 1 asks for image buckets; mode 4 and every other
     * mode ask for media buckets.
     */
    private void loadBuckets() {
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, List<AlbumHelper.BucketInfo>>() {

            @Override
            protected List<AlbumHelper.BucketInfo> doInBackground(Void... params) {
                if (!isViewValid()) {
                    return null;
                } else {
                    List<AlbumHelper.BucketInfo> list = null;
                    // choose media file
                    int chooserMode = mChooserConfig.getMediaChooserMode();
                    if (chooserMode == 4) {
                        list = AlbumHelper.getMediaBucketList(getActivity());
                    } else if (chooserMode == 1) {
                        list = AlbumHelper.getImageBucketList(getActivity(), true);
                    } else {
                        list = AlbumHelper.getMediaBucketList(getActivity());
                    }
                    return list;
                }
            }

            @Override
            protected void onPostExecute(List<AlbumHelper.BucketInfo> mediaInfos) {
                super.onPostExecute(mediaInfos);
                if (mediaInfos != null && isViewValid()) {
                    mBucketList.clear();
                    // Empty buckets are skipped so they never appear as album rows.
                    for (int i = 0; i < mediaInfos.size(); i++) {
                        if (mediaInfos.get(i).getCount() != 0)
                        {
                            mBucketList.add(mediaInfos.get(i));
                        }
                    }
                    mAlbumAdapter.setList(mBucketList);
                }
            }
        });
    }

    /**
     * Checks the activity, not the fragment's view; it is also called from doInBackground on a
     * worker thread.
     */
    private boolean isViewValid() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Preview passes no full image list, only the selected paths starting at page 0, and closes
     * the album list without animation.
     */
    private void setWidgetListener() {
        mPreviewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toImagePreviewActivity(null, getSelectedImagePaths(false),
                        0, mChooserConfig.getMaxImageSelectCount(),
                        REQUEST_CODE_PREVIEW, mEventName, 0, mChooserConfig.isMultiSelect());

                dismissAlbum(false);
            }
        });
        mCompleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickOk();
            }
        });
    }


    /**
     * Launches ImagePreviewActivity with its result routed to onActivityResult under requestCode.
     * A full list under 500 paths travels in the bundle as a copy. At 500 or more it is put in
     * ImageListDelegate and only a flag is sent; for example, 499 paths go in the bundle and 500
     * go to the delegate.
     */
    private void toImagePreviewActivity(List<String> images, List<String> selectedImages,
                                        int pageIndex, int maxSelectImageCount, int requestCode,
                                        String eventName, int previewFrom, boolean isMultiSelect) {
        Bundle bundle = new Bundle();
        if (images != null) {
            if (images.size() < 500) {
                bundle.putStringArrayList("images_list",
                        new ArrayList<>(images));
            } else {
                ImageListDelegate.inst().addImageList(images);
                bundle.putBoolean("images_in_delegate", true);
            }
        }

        if (selectedImages != null) {
            bundle.putStringArrayList("selected_images",
                    new ArrayList<>(selectedImages));
        }
        bundle.putInt("extra_index", pageIndex);
        bundle.putInt("max_image_count", maxSelectImageCount);
        bundle.putString("event_name", eventName);

        bundle.putInt("preview_from", previewFrom);
        bundle.putBoolean("media_multi_select", isMultiSelect);

        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Notifies the header wrapper, which redraws both the header and the image cells.
     */
    public void refreshAdapter() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The counter shows all attachments of any type, but preview and complete are enabled only by
     * image attachments. For example, one video and no images shows "1" with both buttons
     * disabled. Before onViewCreated sets mMediaInfoMgr this does nothing.
     */
    public void refreshBtnStatus(boolean useanim) {

        if (mMediaInfoMgr != null) {

            int count = mMediaInfoMgr.getSelectedMediaAttachmentList().size();
            mSelectCountTv.setText("" + count);

            if (useanim) {
                showOrHideSelectCountTvAnim(count > 0);
            } else {
                // Cancels any running or fill-after scale first, so a finished hide animation
                // cannot leave the counter shrunk to zero while it is visible.
                Utils.clearAnimation(mSelectCountTv);
                Utils.setViewVisibility(mSelectCountTv, (count > 0) ?
                        View.VISIBLE : View.GONE);
                mSelectCountTv.clearAnimation();
            }

            int imageCount = mMediaInfoMgr.getSelectedMediaAttachmentList().getImageAttachmentList().size();

            mPreviewBtn.setPressed(false);
            mPreviewBtn.setPressed(false);
            if (imageCount > 0) {
                mPreviewBtn.setEnabled(true);
                mCompleteBtn.setEnabled(true);
            } else {
                mPreviewBtn.setEnabled(false);
                mCompleteBtn.setEnabled(false);
            }
        }
    }

    /**
     * Showing pops the counter from 0 to 1.3 in 100 ms, then chains anim1 from 1.3 back to 1 in
     * another 100 ms, and anim1 keeps its final scale. Hiding shrinks it from 1 to 0 in 160 ms,
     * holds that scale, and sets GONE when it ends.
     */
    private void showOrHideSelectCountTvAnim(boolean show) {
        if (show) {

            Utils.setViewVisibility(mSelectCountTv, View.VISIBLE);
            // Drops the zero scale that a previous hide animation holds through setFillAfter.
            Utils.clearAnimation(mSelectCountTv);

            ScaleAnimation anim = new ScaleAnimation(0, 1.3f, 0, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(100);

            mSelectCountTv.startAnimation(anim);

            final ScaleAnimation anim1 = new ScaleAnimation(1.3f, 1, 1.3f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim1.setInterpolator(new DecelerateInterpolator());
            anim1.setDuration(100);
            anim1.setFillAfter(true);

            anim.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mSelectCountTv.startAnimation(anim1);
                }
            });

        } else {
            mSelectCountTv.setText("1");
            ScaleAnimation anim = new ScaleAnimation(1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(160);
            anim.setFillAfter(true);

            Utils.clearAnimation(mSelectCountTv);
            mSelectCountTv.startAnimation(anim);

            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Utils.setViewVisibility(mSelectCountTv, View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Refreshes before super so that, after returning from preview or camera, the screen shows the
     * manager's current selection.
     */
    @Override
    public void onResume() {
        refreshBtnStatus(false);
        super.onResume();
    }

    /**
     * Grid positions include headers. With one header, tapping position 3 opens mMediaList[2], and
     * the header's own position 0 clamps to item 0. The preview index is taken in the images-only
     * list. For example, with items [video, A, B], tapping B gives index 1, and a tapped video
     * gives -1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < mAdapter.getCount()) {
            position = position - mAdapter.getHeadersCount();
            position = position < 0 ? 0 : position;
            if (position < mMediaList.size()) {
                AlbumHelper.MediaInfo info = mMediaList.get(position);
                List<String> list = getImagePaths();
                int index = list.indexOf(info.getShowImagePath());
                toImagePreviewActivity(list, getSelectedImagePaths(false), index,
                        mChooserConfig.getMaxImageSelectCount(),
                        REQUEST_CODE_PREVIEW, mEventName, 0, mChooserConfig.isMultiSelect());
            }
        }
    }

    /**
     * The pos from GridImageAdapter indexes mMediaList directly, with no header offset.
     */
    @Override
    public void onItemSelected(int pos) {

        if (mAdapter != null) {
            mImageAdapter.setAnimationPos(pos);
        }

        if (mChooserConfig.isMultiSelect()) {
            handleMultiItemSelected(pos);
        } else {
            handleRadioItemSelected(pos);
        }

    }

    /**
     * Toggles one item. Selecting clears the manager, adds this image and then calls
     * updateSelectedImages with just its path, which clears the flag and attachment of every other
     * item in the bucket. Only ImageInfo items are added to the manager.
     */
    private void handleRadioItemSelected(int pos) {

        if (!mChooserConfig.isMultiSelect()) {

            AlbumHelper.MediaInfo info = mMediaList.get(pos);
            info.setSelect(!info.isSelect());
            String imagePath = info.getShowImagePath();

            if (!info.isSelect()) {
                mMediaInfoMgr.removeAttachment(imagePath);
            } else {
                mMediaInfoMgr.clear();
                if (info instanceof AlbumHelper.ImageInfo) {
                    mMediaInfoMgr.addImageAttachment((AlbumHelper.ImageInfo) info);
                }

                List<String> list = new ArrayList<>();
                list.add(imagePath);

                updateSelectedImages(list);
            }

            refreshBtnStatus(true);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Deselecting is always allowed; selecting needs ensureCondition, which shows a toast at the
     * limit. For example, with a limit of 9 and 9 images selected, tapping an unselected image
     * changes nothing.
     */
    private void handleMultiItemSelected(int pos) {

        if (mChooserConfig.isMultiSelect()) {

            AlbumHelper.MediaInfo info = mMediaList.get(pos);
            if (info.isSelect() || ensureCondition(false)) {

                info.setSelect(!info.isSelect());
                String imagePath = info.getShowImagePath();

                if (!info.isSelect()) {
                    mMediaInfoMgr.removeAttachment(imagePath);
                } else {
                    if (info instanceof AlbumHelper.ImageInfo) {
                        mMediaInfoMgr.addImageAttachment((AlbumHelper.ImageInfo) info);
                    }
                }

                refreshBtnStatus(true);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A camera OK saves the photo and finishes. A preview OK syncs the selection, forwards the
     * preview's intent as this activity's result and finishes. A preview cancel syncs from
     * "extra_images" when it is present, then refreshes the buttons.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            saveCameraImage();
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            if (resultCode == Activity.RESULT_OK) {
                updateSelectedImages(data.getStringArrayListExtra("extra_images"));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                List<String> imageList = data.getStringArrayListExtra("extra_images");
                if (imageList != null) {
                    updateSelectedImages(imageList);
                    mImageAdapter.notifyDataSetChanged();
                }

                refreshBtnStatus(false);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Same sync as a cancelled preview, but it notifies the wrapper adapter and leaves the buttons
     * as they are.
     */
    public void updateForPreview(Intent data) {
        List<String> imageList = data.getStringArrayListExtra("extra_images");
        if (imageList != null) {
            updateSelectedImages(imageList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the camera tile. A tap is refused in multi mode at the image limit; otherwise it asks
     * for camera and write permission, makes a MediaStore row to get an output URI, ensures its
     * directory exists and launches the camera.
     */
    private View createTakePhotoView(ViewGroup parent) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.new_item_take_photo, null);

        mTakePhotoForegroundView = view.findViewById(R.id.forground_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mChooserConfig.isMultiSelect() && !ensureCondition(false)) {
                    return;
                }

                // Captured before the request so onGranted knows whether storage access was newly
                // gained.
                final boolean hasExternalStoragePermission = PermissionsManager.getInstance()
                        .hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MediaChooserFragment.this,
                        new String[] {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionsResultAction() {

                            @Override
                            public void onGranted() {
                                // Single mode drops any earlier selection, since the photo will be
                                // the only result.
                                if (!mChooserConfig.isMultiSelect()) {
                                    mMediaInfoMgr.clear();
                                    updateSelectedImages(new ArrayList<String>());
                                    refreshBtnStatus(false);
                                    mAlbumAdapter.notifyDataSetChanged();
                                }

                                // Reloads the media and buckets only when write permission was
                                // missing before, using the same bucket choice as onViewCreated.
                                if (!hasExternalStoragePermission) {
                                    int bucketId = 4098; // default: all images
                                    int chooserMode = mChooserConfig.getMediaChooserMode();
                                    if (chooserMode == 4) {
                                        bucketId = 4096; // all media
                                        mActionBar.setTitle(R.string.album_bucket_title_media);
                                    } else if (chooserMode == 1) {
                                        bucketId = 4098;
                                        mActionBar.setTitle(R.string.album_bucket_title_image);
                                    }
                                    loadMediaInfos(bucketId);
                                    loadBuckets();
                                }

                                // Both timestamps use the current time, so the title and
                                // DATE_TAKEN match to within a few milliseconds.
                                String cacheName = DATE_FORMAT.format(new Date(System.currentTimeMillis())) + ".jpg";

                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.TITLE, cacheName);
                                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                                MediaChooserProvider.IProviderClient client = MediaChooserProvider
                                        .getInst().getProviderClientIMp();
                                if (client != null) {
                                    mCapturedImageUri = client.insert(MediaChooserFragment.this.getContext(),
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                }

                                // Must run after the insert, because it reads the file path of
                                // mCapturedImageUri.
                                ensureFileDir();

                                toCameraActivity(REQUEST_CODE_CAMERA, mCapturedImageUri);
                            }

                            @Override
                            public void onDenied(String permission) {

                            }
                        });
            }
        });

        return view;
    }

    /**
     * Fails with a toast when external storage is not mounted. EXTRA_OUTPUT asks the camera app to
     * write to the given URI, and any exception while starting it, such as no app handling the
     * intent, shows the no-camera toast.
     */
    public void toCameraActivity(int requestCode, Uri capturedImageUri) {
        String storageState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
            Toast.makeText(getContext(), R.string.photo_error_no_sdcard, Toast.LENGTH_LONG).show();
            return;
        }
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, capturedImageUri);
        try {
            startActivityForResult(getImageByCamera, requestCode);
        } catch (Exception e) {
            Toast.makeText(getContext(), R.string.photo_error_no_camera, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called by GridImageAdapter to toggle the overlay on the camera tile.
     */
    @Override
    public void showOrHideTakePhotoForeground(boolean show) {
        Utils.setViewVisibility(mTakePhotoForegroundView, show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false and shows a toast when the image limit is reached. Mode 4 checks only when no
     * video is being selected, mode 1 always checks, and other modes always pass. The video limit
     * appears only in the message. For example, mode 1 with a limit of 9 and 9 selected returns
     * false.
     */
    private boolean ensureCondition(boolean currentSelectVideo) {

        int chooserMode = mChooserConfig.getMediaChooserMode();
        int maxImageCount = mChooserConfig.getMaxImageSelectCount();
        int maxVideoCount = mChooserConfig.getMaxVideoSelectCount();
        int selectImageCount = mMediaInfoMgr.getSelectedMediaAttachmentList().getImageAttachmentList().size();
        boolean flag = true;

        if (chooserMode == 4 && !currentSelectVideo && selectImageCount >= maxImageCount) {
            Toast.makeText(getActivity(),
                    getString(R.string.album_video_message_max_image, maxImageCount, maxVideoCount),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }

        if (chooserMode == 1 && selectImageCount >= maxImageCount) {
            Toast.makeText(getActivity(),
                    getString(R.string.album_image_max_message, maxImageCount),
                    Toast.LENGTH_SHORT).show();
            flag = false;
        }
        return flag;
    }

    /**
     * Asks the media scanner to scan the URI, reads the file path, puts the photo first in the
     * grid and returns that single path as RESULT_OK before finishing. Any failure, such as a null
     * URI or an empty cursor, is printed and the activity stays open.
     */
    private void saveCameraImage() {

        try {

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(mCapturedImageUri);
            getActivity().sendBroadcast(intent);
            String[] projection = { MediaStore.Images.Media.DATA };
            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            @SuppressWarnings("deprecation")
            Cursor cursor = getActivity().managedQuery(mCapturedImageUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String uriPath = cursor.getString(column_index);

            if (!TextUtils.isEmpty(uriPath)) {
                AlbumHelper.ImageInfo image = new AlbumHelper.ImageInfo();
                image.setImagePath(uriPath);
                image.setDateTaken(System.currentTimeMillis());
                mMediaList.add(0, image);
                mImageAdapter.setList(mMediaList);
                mAdapter.notifyDataSetChanged();

            }
            ArrayList<String> strPathList = new ArrayList<>();
            strPathList.add(uriPath);

            Intent data = createSelectIntent(strPathList);
            updateSelectedImages(data.getStringArrayListExtra("extra_images"));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "extra_images" is the same key the preview screen uses for its result.
     */
    private Intent createSelectIntent(ArrayList<String> list) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("extra_images", list);
        return intent;
    }

    /**
     * The container with its dim backdrop is made visible before the list animates in. API levels
     * above 21 use a path curve; 21 and below use a plain deceleration.
     */
    private void showAlbum(boolean useAnim) {
        mAlbumListView.setVisibility(View.VISIBLE);
        mAlbumContainer.setVisibility(View.VISIBLE);
        mAlbumAdapter.setSelectedAlbumIndex(mAlbumIndex);
        mActionBar.notifyAlbumState(false);
        if (useAnim) {
            Animation showAlbumAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.mediachooser_album_show);
            Interpolator interpolator = null;
            if (Build.VERSION.SDK_INT > 21) {
                interpolator = new PathInterpolator(0.14f, 1.00f, 0.34f, 1.00f);
            } else {
                interpolator = new DecelerateInterpolator();
            }
            showAlbumAnimation.setInterpolator(interpolator);
            mAlbumListView.startAnimation(showAlbumAnimation);
            showOrHideShadow(true);
        }

    }

    /**
     * The list hides at once, but the container is set GONE only when the animation ends. With
     * useAnim false its visibility is not changed here, and onBackPressed and onAlbumClick both
     * test it.
     */
    private void dismissAlbum(boolean useAnim) {
        mAlbumListView.setVisibility(View.GONE);
        mActionBar.notifyAlbumState(true);
        if (useAnim) {
            Animation dismissAlbumAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.mediachooser_album_hide);
            Interpolator interpolator = null;
            if (Build.VERSION.SDK_INT > 21) {
                interpolator = new PathInterpolator(0.26f, 0.00f, 0.60f, 0.20f);
            } else {
                interpolator = new DecelerateInterpolator();
            }
            dismissAlbumAnimation.setInterpolator(interpolator);
            dismissAlbumAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mAlbumContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mAlbumListView.startAnimation(dismissAlbumAnimation);
            showOrHideShadow(false);
        }
    }

    /**
     * Animates the backdrop alpha over 300 ms, from 0 to 102 when showing and from 102 to 0 when
     * hiding. At the halfway point, 0.5 * 255 * 0.4 gives alpha 51.
     */
    public void showOrHideShadow(final boolean show) {
        final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent;
                if (show) {
                    percent = (float) animation.getAnimatedValue();
                } else {
                    percent = 1 - (float) animation.getAnimatedValue();
                }
                int alpha = (int) (percent * 255 * MAX_DIM_AMOUNT);
                mAlbumContainer.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
            }
        });
        animator.setDuration(300);
        animator.start();
    }

    /**
     * An index outside mBucketList is stored but loads nothing.
     */
    private void selectAlbum(int index) {
        mAlbumIndex = index;
        if (index >= 0 && index < mBucketList.size()) {
            AlbumHelper.BucketInfo bucket = mBucketList.get(index);
            String albumName = bucket.getName();
            mActionBar.setTitle(albumName);
            loadMediaInfos(bucket.getId());
        }
    }

    /**
     * Sets the list height to 66% of the screen, e.g. 1920 px gives 1267 px. Tapping the backdrop
     * closes it, and tapping a row loads that bucket and then closes it.
     */
    private void initAlbum() {
        mAlbumListView = (ListView) mAlbumContainer.findViewById(android.R.id.list);

        ViewGroup.LayoutParams lp = mAlbumListView.getLayoutParams();
        if (lp != null) {
            lp.height = (int) (Utils.getScreenHeight(getActivity()) * 0.66);
            mAlbumListView.setLayoutParams(lp);
        }

        mAlbumAdapter = new AlbumListAdapter(getContext());
        mAlbumAdapter.setList(mBucketList);

        mAlbumContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlbum(true);
            }
        });
        mAlbumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectAlbum(position);
                dismissAlbum(true);
            }
        });

        mAlbumListView.setAdapter(mAlbumAdapter);
        mAlbumListView.setDivider(null);
    }

    /**
     * Keeps only ImageInfo items in grid order; onItemClick uses this order for the preview page
     * index.
     */
    private ArrayList<String> getImagePaths() {

        ArrayList<String> result = new ArrayList<>();
        for (AlbumHelper.MediaInfo mediaInfo : mMediaList) {
            if (mediaInfo instanceof AlbumHelper.ImageInfo) {
                result.add(mediaInfo.getShowImagePath());
            }
        }
        return result;
    }

    /**
     * Makes the bucket's flags and the manager agree with list. For example, with list [A] and
     * items A (unselected) and B (selected), A is selected and added and B is deselected and
     * removed. Attachments whose paths are not in the current bucket are left alone.
     */
    private void updateSelectedImages(List<String> list) {

        for (AlbumHelper.MediaInfo mediaInfo : mMediaList) {
            String imagePath = mediaInfo.getShowImagePath();

            if (list.contains(imagePath) && !mediaInfo.isSelect()) {
                mediaInfo.setSelect(true);
                if (mediaInfo instanceof AlbumHelper.ImageInfo) {
                    mMediaInfoMgr.addImageAttachment((AlbumHelper.ImageInfo) mediaInfo);
                }
            } else if (!list.contains(imagePath) && mediaInfo.isSelect()) {
                mediaInfo.setSelect(false);
                mMediaInfoMgr.removeAttachment(imagePath);
            }
        }
    }

    /**
     * Reads from the manager rather than the grid, so selections from other buckets are included,
     * in the manager's order. Only image attachments are returned.
     */
    private ArrayList<String> getSelectedImagePaths(boolean isOk) {

        ArrayList<String> result = new ArrayList<>();
        List<Attachment> list = mMediaInfoMgr.getSelectedMediaAttachmentList().getMediaAttachments();
        for (Attachment mediaAttachment : list) {
            if (mediaAttachment instanceof ImageAttachment) {
                result.add(mediaAttachment.getAttachmentPath(getActivity()));
            }

        }
        return result;
    }

    /**
     * Returns null when detached, and the cast fails if the host is another activity type.
     */
    private MediaChooserActivity getMediaActivity() {
        return ((MediaChooserActivity) getActivity());
    }

    /**
     * The test counts attachments of every type but returns image paths only, so a selection of
     * videos alone gives RESULT_OK with an empty list.
     */
    @Override
    public void onClickOk() {
        if (mMediaInfoMgr.getSelectedMediaAttachmentList().size() > 0) {
            List<String> list = getSelectedImagePaths(true);
            Intent intent = createSelectIntent((ArrayList<String>) list);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        getActivity().finish();
    }

    /**
     * Cancel behaves like the back key.
     */
    @Override
    public void onClickCancel() {
        onBackPressed();
    }

    /**
     * Closes an open album first. Otherwise it finishes only when the host is a
     * MediaChooserActivity; any other host does nothing.
     */
    public void onBackPressed() {
        if (mAlbumContainer != null && mAlbumContainer.getVisibility() == View.VISIBLE) {
            dismissAlbum(true);
        } else if (getActivity() instanceof MediaChooserActivity) {
            ((MediaChooserActivity) getActivity()).finishWithAnimation();
        }
    }

    /**
     * Toggles the album by the container's visibility, which dismissAlbum changes only at the end
     * of its animation.
     */
    @Override
    public void onAlbumClick() {
        if (mAlbumContainer.getVisibility() == View.GONE) {
            showAlbum(true);
        } else {
            dismissAlbum(true);
        }
    }

    /**
     * Cuts the file path at its last "/" to get the parent directory and creates it if missing;
     * for example, "/a/b/c.jpg" gives "/a/b". A path with no "/" makes substring throw, and that
     * is printed like any other failure.
     */
    private void ensureFileDir() {
        if (mCapturedImageUri != null) {
            try {

                String[] projection = { MediaStore.Images.Media.DATA };
                @SuppressWarnings("deprecation")
                Cursor cursor = getActivity().managedQuery(mCapturedImageUri, projection, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String capturedImageFilePath = cursor.getString(column_index);
                int length = capturedImageFilePath.lastIndexOf("/");
                File dir = new File(capturedImageFilePath.substring(0, length));
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Forwards to PermissionsManager only when bits 8 to 15 of requestCode are zero. For example,
     * 0x0005 gives 0 and is forwarded, while 0x0105 gives 1 and is not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int requestType = (requestCode >> 8) & 0xFF;
        if (requestType == 0) {
            PermissionsManager.getInstance().notifyPermissionsChange(getActivity(), permissions, grantResults, false);
        }
    }
}
