/*
 * Reads images and album buckets from the device media store through the MediaChooserProvider
 * client, and offers helpers for paths, thumbnails, formatting, saving bitmaps and registering a
 * new picture. Each query method builds a projection, where clause and sort string, asks
 * MediaChooserProvider.getInst() for its client, and maps each cursor row through cursor2ImageInfo
 * or cursor2BucketInfo, dropping rows whose file or folder is missing. BucketType links a bucket
 * picked in the UI back to the loader that fills it. A static map of soft references, shared by
 * putCropCache, getCropCache and clearCropCache, holds at most one cropped bitmap at a time.
 */
package com.ss.android.mediachooser.album;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.provider.MediaStore.Video.VideoColumns;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.albumselect.R;
import com.ss.android.mediachooser.model.ImageAttachment;
import com.ss.android.mediachooser.model.ImageAttachmentList;
import com.ss.android.mediachooser.utils.ExifUtils;
import com.ss.android.mediachooser.utils.FileUtils;
import com.ss.android.mediachooser.utils.Utils;
import com.ss.android.module.exposed.mediamaker.MediaChooserProvider;
import com.ss.android.module.exposed.mediamaker.MediaChooserProvider.IProviderClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AlbumHelper {

    private static final String TAG = AlbumHelper.class.getSimpleName();

    public static final String PIC_DESCRIPTION_TOUTIAO    = "toutiao";

    private static final Uri    IMAGE_URI              = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * Passed as the where clause; once the selection is wrapped in parentheses it reads (1) GROUP
     * BY 1,(2), grouping rows by the first two projected columns (bucket id and bucket name), so
     * each result row is one folder and count(*) gives its size.
     */
    private static final String BUCKET_GROUP_BY        = "1) GROUP BY 1,(2";

    /**
     * Sorts the grouped buckets so the folder holding the newest picture comes first.
     */
    private static final String BUCKET_ORDER_BY        = "MAX(datetaken) DESC";

    private static final String IMAGE_ORDER_BY         = "datetaken DESC";

    private static final String COUNT_PROJECTION       = "count(*)";

    private static final String CAMERA_PIC_SUFFIX      = "_camera.jpg";

    private static final String CONTENT_URI            = "content://";

    private static final String FILE_URI               = "file://";

    /**
     * Soft references let the collector reclaim a cached bitmap under memory pressure;
     * putCropCache keeps at most one entry.
     */
    private static HashMap<String, SoftReference<Bitmap>> CROPCACHE = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Fixed id given to the synthetic all-images bucket that getImageBucketList puts first when
     * isMixed is true.
     */
    public static final int IMAGE_ALL_BUCKET_ID = 4098;

    /**
     * Column order matters: BUCKET_GROUP_BY groups by positions 1 and 2, and cursor2BucketInfo
     * reads the count by the literal column name count(*).
     */
    private static String[] BucketSelection          = { ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME, ImageColumns.DATE_TAKEN,
            ImageColumns.DATA, ImageColumns.DISPLAY_NAME, COUNT_PROJECTION };
    private static String[] VideoBucketSelection          = { VideoColumns.BUCKET_ID, VideoColumns.BUCKET_DISPLAY_NAME, VideoColumns.DATE_TAKEN,
            VideoColumns.DATA, VideoColumns.DISPLAY_NAME, COUNT_PROJECTION };
    /**
     * The three columns cursor2ImageInfo reads for each picture row.
     */
    private static String[] ImageSelection          = { ImageColumns._ID, ImageColumns.DATA, ImageColumns.DATE_TAKEN };
    private static String[] VideoSelection          = { VideoColumns._ID, VideoColumns.DATA, VideoColumns.MIME_TYPE, VideoColumns.DURATION,
            VideoColumns.SIZE, VideoColumns.RESOLUTION, VideoColumns.DATE_TAKEN };

    private static final Uri    THUMB_IMAGE_URI        = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    private static String[] ThumbImageSelection     = { Thumbnails._ID, Thumbnails.DATA, Thumbnails.IMAGE_ID };
    private static final Uri    VIDEO_URI              = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final String VIDEO_ORDER_BY         = "datetaken DESC";
    private static final Uri    THUMB_VIDEO_URI        = MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI;
    private static String[] ThumbVideoSelection     = { MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA,
            MediaStore.Video.Thumbnails.VIDEO_ID };

    /**
     * Fixed id given to the synthetic all-media bucket built by getAllMediaBuckeInfo.
     */
    public static final int MEDIA_ALL_BUCKET_ID = 4096;

    public static final int VIDEO_ALL_BUCKET_ID = 4097;

    /**
     * Returns null only when the provider has no client; if the query throws SQLiteException or
     * yields no cursor, the result is an empty list. Rows whose file no longer exists on disk are
     * skipped, so the list can be shorter than the LIMIT in sortBy.
     */
    private static List<ImageInfo> getRecentImageList(Context mContext, Uri query_uri, String[] selection, String where, String[] whereArgs, String sortBy) {
        Cursor mResultCursor = null;
        try {
            final MediaChooserProvider provider = MediaChooserProvider.getInst();
            IProviderClient         client      = provider.getProviderClientIMp();
            if (client == null) {
                return null;
            }
            mResultCursor = client.query(mContext, query_uri, selection, where, whereArgs, sortBy);
        } catch (SQLiteException e) {
        }
        List<ImageInfo> imageInfoList = new ArrayList<ImageInfo>();
        if (mResultCursor != null) {
            mResultCursor.moveToFirst();
            while (!mResultCursor.isAfterLast()) {
                ImageInfo imageInfo = cursor2ImageInfo(mContext, mResultCursor);
                if (FileUtils.isFileExist(imageInfo.getImagePath())) {
                    imageInfoList.add(imageInfo);
                }
                mResultCursor.moveToNext();
            }
            mResultCursor.close();
        }
        return imageInfoList;
    }

    /**
     * Returns null when count is zero or negative; otherwise a non-null list, empty if nothing was
     * found. The sort string carries the limit, e.g. count 3 gives "datetaken DESC LIMIT 3", so
     * only the three newest pictures are read.
     */
    public static ImageAttachmentList getRecentImageList(Context context, int count) {
        ImageAttachmentList attachments = null;
        if (count > 0) {
            String sortBy = IMAGE_ORDER_BY + " LIMIT " + count;
            List<ImageInfo> imageInfoList = getRecentImageList(context, IMAGE_URI, ImageSelection, null, null, sortBy);
            attachments = new ImageAttachmentList();
            if (imageInfoList != null) {
                for (ImageInfo imageInfo : imageInfoList) {
                    ImageAttachment picAttachment = new ImageAttachment();
                    picAttachment.setOriginImageUri(imageInfo.getImagePath());
                    attachments.add(picAttachment);
                }
            }
        }
        return attachments;
    }

    /**
     * Same query as getRecentImageList but returns the raw ImageInfo list; null when count is not
     * positive or when no provider client exists.
     */
    public static List<ImageInfo> getRecentImageInfoList(Context context, int count) {
        List<ImageInfo> imageList = null;
        if (count > 0) {
            String sortBy = IMAGE_ORDER_BY + " LIMIT " + count;
            imageList = getRecentImageList(context, IMAGE_URI, ImageSelection, null, null, sortBy);
        }
        return imageList;
    }

    /**
     * Returns null when no provider client exists and an empty list when the query fails. A bucket
     * is kept only if cursor2BucketInfo gave it a path, which needs a positive count and an
     * existing parent folder. With isMixed, real buckets are tagged IMAGE and a synthetic
     * IMAGE_ALL bucket is put at index 0 whose count sums the kept buckets, e.g. folders of 10 and
     * 5 pictures give 15.
     */
    public static List<BucketInfo> getImageBucketList(Context mContext, boolean isMixed) {
        Cursor mResultCursor = null;
        List<BucketInfo> mRetList = null;
        try {
            final MediaChooserProvider provider = MediaChooserProvider.getInst();
            IProviderClient         client      = provider.getProviderClientIMp();
            if (client == null) {
                return null;
            }
            mResultCursor = client.query(mContext, IMAGE_URI, BucketSelection, BUCKET_GROUP_BY, null,
                    BUCKET_ORDER_BY);
        } catch (SQLiteException e) {
        }
        if (mResultCursor != null) {
            // getCount here is the number of folders, not of pictures.
            mRetList = new ArrayList<BucketInfo>(mResultCursor.getCount());
            mResultCursor.moveToFirst();

            while (!mResultCursor.isAfterLast()) {
                BucketInfo bucketinfo = cursor2BucketInfo(mResultCursor);
                // An empty path marks a row with no count, a failed read, or a folder that no
                // longer exists.
                if (!TextUtils.isEmpty(bucketinfo.getPath())) {

                    // Without isMixed the bucket keeps the MEDIA type BucketInfo starts with.
                    if (isMixed) {
                        bucketinfo.setBucketType(BucketType.IMAGE);
                    }

                    mRetList.add(bucketinfo);
                }
                mResultCursor.moveToNext();
            }
            mResultCursor.close();
        } else {
            mRetList = new ArrayList<BucketInfo>();
        }
        if (isMixed) {
            BucketInfo bucketInfoAll = new BucketInfo();
            bucketInfoAll.setBucketType(BucketType.IMAGE_ALL);
            bucketInfoAll.setName(mContext.getResources().getString(R.string.album_bucket_title_image));
            int count = 0;
            for (BucketInfo item : mRetList) {
                count += item.getCount();
            }
            // The all bucket's cover comes from a separate query for the single newest picture;
            // imgPath stays "" when there is none.
            List<ImageInfo> imgList = getRecentImageInfoList(mContext, 1);
            if (imgList != null && imgList.size() > 0) {
                bucketInfoAll.setImgPath(imgList.get(0).getShowImagePath());
            }
            bucketInfoAll.setCount(count);
            bucketInfoAll.setId(IMAGE_ALL_BUCKET_ID);
            mRetList.add(0, bucketInfoAll);
        }

        return mRetList;
    }

    /**
     * Loads the non-mixed image buckets, all of type MEDIA, then puts a MEDIA_ALL bucket in front
     * whose count is their total. A null list (no provider client) becomes an empty one, so the
     * all bucket is still added, with count 0.
     */
    public static List<BucketInfo> getMediaBucketList(Context mContext) {
        List<BucketInfo> bucketList = getImageBucketList(mContext, false);
        if (bucketList == null) {
            bucketList = new ArrayList<BucketInfo>();
        }
        int allBucketCount = 0;
        for (BucketInfo bucket : bucketList) {
            allBucketCount += bucket.getCount();
        }
        BucketInfo bucket = getAllMediaBuckeInfo(mContext, allBucketCount);
        bucketList.add(0, bucket);
        return bucketList;
    }

    /**
     * Builds the synthetic all-media bucket from the given count, using the newest picture as
     * cover when one exists.
     */
    private static BucketInfo getAllMediaBuckeInfo(Context mContext, int count) {
        BucketInfo bucketInfoAll = new BucketInfo();
        bucketInfoAll.setBucketType(BucketType.MEDIA_ALL);
        bucketInfoAll.setName(mContext.getResources().getString(R.string.album_bucket_title_media));
        List<ImageInfo> imgList = getRecentImageInfoList(mContext, 1);
        if (imgList != null && imgList.size() > 0) {
            bucketInfoAll.setImgPath(imgList.get(0).getShowImagePath());
        }
        bucketInfoAll.setId(MEDIA_ALL_BUCKET_ID);
        bucketInfoAll.setCount(count);
        return bucketInfoAll;
    }

    /**
     * The bucket id 0 passed on is ignored because isAll drops the where clause.
     */
    public static List<MediaInfo> getAllImage(Context mContext) {
        return getImage(mContext, 0, true);
    }
    public static List<MediaInfo> getImageByBucket(Context mContext, int bucketId) {
        return getImage(mContext, bucketId, false);
    }
    /**
     * Never returns null; a null context gives an empty list. First loads every row of the image
     * thumbnail table into a map from image id to thumbnail path, then queries images, all or one
     * bucket, newest first, keeps those whose file exists, and attaches each one's thumbnail path
     * by id, which is null when the image has no thumbnail row.
     */
    private static List<MediaInfo> getImage(Context mContext, int bucketId, boolean isAll) {
        List<MediaInfo> mRetList = null;
        if (mContext == null) {
            mRetList = new ArrayList<>();
        } else {
            // The bucket id is bound through the ? placeholder as a string rather than spliced
            // into the SQL.
            String where = isAll ? null : ImageColumns.BUCKET_ID + " = ?";
            String[] whereArgs = isAll ? null : new String[] { String.valueOf(bucketId) };
            Cursor mResultCursor = null;
            // 获取缩略图
            HashMap<Integer, String> mThumbList = new HashMap<>();
            {
                long startTime = System.currentTimeMillis();
                try {
                    final MediaChooserProvider provider = MediaChooserProvider.getInst();
                    IProviderClient         client      = provider.getProviderClientIMp();
                    if (client != null) {
                        mResultCursor = client.query(mContext, THUMB_IMAGE_URI, ThumbImageSelection, null, null,
                                null);
                    }
                    if (mResultCursor != null) {
                        mResultCursor.moveToFirst();
                        while (!mResultCursor.isAfterLast()) {
                            int id = mResultCursor.getInt(mResultCursor.getColumnIndex(Thumbnails.IMAGE_ID));
                            String path = mResultCursor.getString(mResultCursor.getColumnIndex(Thumbnails.DATA));
                            // If two thumbnail rows name the same image id, the later row
                            // overwrites the earlier.
                            mThumbList.put(id, path);
                            mResultCursor.moveToNext();
                        }

                        mResultCursor.close();
                        Log.d(TAG, "ThumbImage isAll = true"
                                + ", image num = " + mResultCursor.getCount()
                                + ", spend time = " + (System.currentTimeMillis() - startTime));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "ThumbImage isAll = true"
                            + ", image num = " + mThumbList.size()
                            + ", spend time = " + (System.currentTimeMillis() - startTime));
                }
            }

            // Cleared so the closed thumbnail cursor is not read again when no client is available
            // for the second query.
            mResultCursor = null;
            long startTime = System.currentTimeMillis();
            try {
                final MediaChooserProvider provider = MediaChooserProvider.getInst();
                IProviderClient         client      = provider.getProviderClientIMp();
                if (client != null) {
                    mResultCursor = client.query(mContext, IMAGE_URI, ImageSelection, where,
                            whereArgs, IMAGE_ORDER_BY);
                }
            } catch (SQLiteException e) {
            }
            mRetList = new ArrayList<>();
            if (mResultCursor != null) {
                mResultCursor.moveToFirst();
                while (!mResultCursor.isAfterLast()) {
                    MediaInfo mediaInfo = cursor2ImageInfo(mContext, mResultCursor);
                    // isValidPic needs a non-empty path whose file exists, so rows with a stale
                    // DATA path are dropped.
                    if (isValidPic(mediaInfo.getShowImagePath())) {
                        mRetList.add(mediaInfo);
                    }
                    mResultCursor.moveToNext();
                }
                Log.d(TAG, "Image isAll = " + isAll
                        + ", image num = " + mResultCursor.getCount()
                        + ", spend time = " + (System.currentTimeMillis() - startTime));
                mResultCursor.close();
                mResultCursor = null;
            }
            try {
                for (int i = 0; i < mRetList.size(); i++) {
                    // The int id is boxed to match the map's Integer keys; an id with no thumbnail
                    // yields null.
                    mRetList.get(i).setThumbImagePath(mThumbList.get(mRetList.get(i).getId()));
                }
            } catch (Exception e) {
            }
        }
        return mRetList;
    }

    /**
     * Copies the bucket's pictures and sorts them with MediaInfo.compareTo, newest date first.
     */
    public static List<MediaInfo> getMediaByBucket(Context mContext, int bucketId) {
        List<MediaInfo> mRetList = new ArrayList<MediaInfo>();
        mRetList.addAll(getImageByBucket(mContext, bucketId));
        Collections.sort(mRetList);
        return mRetList;
    }
    /**
     * Same as getMediaByBucket over every picture rather than one bucket.
     */
    public static List<MediaInfo> getAllMedia(Context mContext) {
        List<MediaInfo> mRetList = new ArrayList<MediaInfo>();
        mRetList.addAll(getAllImage(mContext));
        Collections.sort(mRetList);
        return mRetList;
    }
    /**
     * Reads id, path and date by column name; any exception is swallowed, leaving unread fields at
     * their defaults (id 0, path null, date 0), which the callers' file-exists checks then reject.
     */
    private static ImageInfo cursor2ImageInfo(Context context, Cursor cursor) {
        ImageInfo ImageInfo = new ImageInfo();
        try {
            ImageInfo.setId(cursor.getInt(cursor.getColumnIndex(ImageColumns._ID)));
            ImageInfo.setImagePath(cursor.getString(cursor.getColumnIndex(ImageColumns.DATA)));
            ImageInfo.setDateTaken(cursor.getLong(cursor.getColumnIndex(ImageColumns.DATE_TAKEN)));
        } catch (Exception e) {
        }
        return ImageInfo;
    }

    /**
     * A count of zero or any exception returns a bucket with the default empty path, so
     * getImageBucketList drops it. The path is set to the folder holding the cover picture only if
     * that folder exists.
     */
    private static BucketInfo cursor2BucketInfo(Cursor cursor) {
        BucketInfo bucketinfo = new BucketInfo();
        try {
            int count = cursor.getInt(cursor.getColumnIndex(COUNT_PROJECTION));
            if (count > 0) {
                bucketinfo.setCount(count);
                bucketinfo.setId(cursor.getInt(cursor.getColumnIndex(ImageColumns.BUCKET_ID)));
                bucketinfo.setName(cursor.getString(cursor
                        .getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME)));
                String imgPath = cursor.getString(cursor.getColumnIndex(ImageColumns.DATA));
                bucketinfo.setImgPath(imgPath);
                File imgfile = new File(imgPath);
                if (FileUtils.isDirectoryExist(imgfile.getParent())) {
                    bucketinfo.setPath(imgfile.getParent());
                }
            }
        } catch (Exception e) {
        }
        return bucketinfo;
    }

    /**
     * Same mapping as cursor2BucketInfo but reading the video column names.
     */
    private static BucketInfo cursor2VideoBucketInfo(Cursor cursor) {
        BucketInfo bucketinfo = new BucketInfo();
        try {
            int count = cursor.getInt(cursor.getColumnIndex(COUNT_PROJECTION));
            if (count > 0) {
                bucketinfo.setCount(count);
                bucketinfo.setId(cursor.getInt(cursor.getColumnIndex(VideoColumns.BUCKET_ID)));
                bucketinfo.setName(cursor.getString(cursor
                        .getColumnIndex(VideoColumns.BUCKET_DISPLAY_NAME)));
                String imgPath = cursor.getString(cursor.getColumnIndex(VideoColumns.DATA));
                bucketinfo.setImgPath(imgPath);
                File imgfile = new File(imgPath);
                if (FileUtils.isDirectoryExist(imgfile.getParent())) {
                    bucketinfo.setPath(imgfile.getParent());
                }
            }
        } catch (Exception e) {
        }
        return bucketinfo;
    }

    /**
     * Base for items shown in the chooser; the loaders here fill id, date and thumbnail path,
     * while selection, position, size and validity are left for callers to set.
     */
    public static abstract class MediaInfo implements Serializable, Comparable<MediaInfo> {

        public static final int MEDIA_TYPE_IMAGE    = 1;
        public static final int MEDIA_TYPE_VIDEO    = 2;

        public abstract int     getMediaType();

        public abstract String getShowImagePath();


        private static final long serialVersionUID   = 4768639343898021972L;

        private boolean           isSelect           = false;

        private boolean           isValid            = true;

        private String            thumbImagePath;
        private int               id;
        private long              dateTaken;
        private int               position;
        private int               imageWidth;
        private int               imageHeight;

        public String getThumbImagePath() {
            return thumbImagePath;
        }

        public void setThumbImagePath(String thumbImagePath) {
            this.thumbImagePath = thumbImagePath;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getDateTaken() {
            return dateTaken;
        }

        public void setDateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
        }

        public int getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean isValid) {
            this.isValid = isValid;
        }
        /**
         * Orders by date taken, newest first: this 200 and other 100 returns -1, so this sorts
         * earlier. Comparing rather than subtracting keeps long dates from overflowing the int
         * result.
         */
        @Override
        public int compareTo(MediaInfo other) {
            if (other.getDateTaken() > this.dateTaken) {
                return 1;
            } else if (other.getDateTaken() < this.dateTaken) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * A picture whose display path is its own file path.
     */
    public static final class ImageInfo extends MediaInfo {
        private static final long serialVersionUID = 5208878923301253439L;
        private String            imagePath;

        public int getMediaType() {
            return MediaInfo.MEDIA_TYPE_IMAGE;
        }
        public String getShowImagePath() {
            return getImagePath();
        }
        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }

    /**
     * Each constant picks the loader for its bucket; the two _ALL constants ignore bucketID and
     * load everything.
     */
    public enum BucketType {
        IMAGE {
            @Override
            public List<MediaInfo> getBucketData(Context context, int bucketID) {
                return AlbumHelper.getImageByBucket(context, bucketID);
            }
        },
        MEDIA {
            @Override
            public List<MediaInfo> getBucketData(Context context, int bucketID) {
                return AlbumHelper.getMediaByBucket(context, bucketID);
            }
        },
        IMAGE_ALL {
            @Override
            public List<MediaInfo> getBucketData(Context context, int bucketID) {
                return AlbumHelper.getAllImage(context);
            }
        },
        MEDIA_ALL {
            @Override
            public List<MediaInfo> getBucketData(Context context, int bucketID) {
                return AlbumHelper.getAllMedia(context);
            }
        };
        public abstract List<MediaInfo> getBucketData(Context context, int bucketID);
    }

    /**
     * Defaults are empty strings, count 0, position Integer.MAX_VALUE and type MEDIA, so a bucket
     * that cursor2BucketInfo could not fill keeps an empty path and is filtered out.
     */
    public final static class BucketInfo implements Serializable {
        private static final long serialVersionUID = -2232895995725474230L;
        private int              id;
        private String           name               = "";
        private int              count              = 0;
        private String           path               = "";
        private String           imgPath            = "";
        private int              position           = Integer.MAX_VALUE;

        private BucketType       bucketType         = BucketType.MEDIA;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public BucketType getBucketType() {
            return bucketType;
        }

        public void setBucketType(BucketType bucketType) {
            this.bucketType = bucketType;
        }

        /**
         * Hash and equality use only the id, so two buckets with the same id but different names
         * or counts are equal in sets and maps.
         */
        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (o != null && o instanceof BucketInfo) {
                BucketInfo info = (BucketInfo) o;
                return id == info.getId();
            }
            return false;
        }

        @Override
        public String toString() {
            return "BucketInfo id=" + id + " name=" + name + " count=" + count + " path=" + path + " imgPath=" + imgPath;
        }
    }

    /**
     * Delegates to Utils.getUriFilePath on the URI's string form; a null uri throws when toString
     * is called.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return Utils.getUriFilePath(uri.toString(), context);
    }

    public static String filtrateUriToPath(Context context, String data) {
        if (data != null) {
            if (data.startsWith(FILE_URI)) {
                data = data.substring(FILE_URI.length());
            } else if (data.startsWith(CONTENT_URI)) {
                data = getRealPathFromURI(context, Uri.parse(data));
            }
        }
        return data;
    }

    /**
     * Returns null for a null attachment or an empty origin URI string; otherwise parses the
     * stored string without checking that it points anywhere.
     */
    public static Uri getOriPicUri(ImageAttachment aPicAttachment) {
        if (aPicAttachment == null) {
            return null;
        }
        String uriPath = aPicAttachment.getOriginImageUri();
        if (!TextUtils.isEmpty(uriPath)) {
            return Uri.parse(uriPath);
        } else {
            return null;
        }
    }

    /**
     * Resolves the same way as getRealPathFromURI.
     */
    public static String getAbsolutePath(Context context, Uri uri) {
        return Utils.getUriFilePath(uri.toString(), context);
    }

    /**
     * Only the file extension is checked, case-insensitively: "clip.MP4" passes, "clip.mov" and
     * null do not.
     */
    public static boolean isVideoFormatSupported(String videoPath) {
        if (videoPath != null) {
            return videoPath.toLowerCase(Locale.US).endsWith(".mp4");
        }
        return false;
    }

    public static boolean supportsOpenGLES2(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is GLES 2.0 and
        // anything newer also passes.
        return configurationInfo.reqGlEsVersion >= 0x20000;

    }

    /**
     * Decodes bounds first to learn the size, then samples by the smaller of the two integer
     * ratios so the decoded image stays at least as large as the target on both axes, and
     * center-crops to the exact size with extractThumbnail, which recycles the intermediate
     * bitmap. For 4000x3000 into 200x200 the ratios are 20 and 15, so 15 is requested; the decoder
     * may round it down to a power of two.
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        int h = options.outHeight;
        int w = options.outWidth;
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 0;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        // A ratio is 0 when the image is smaller than the target on that axis, e.g. 100 wide for
        // 200; the sample size is then clamped to 1, decoding at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 返回格式化的视频时长
     */
    public static String getFormatedDuration(long durationMs) {
        // Splits milliseconds into hours, minutes and seconds, each padded to two digits, and
        // omits the hour part when it is zero: 3725000 gives "01:02:05" and 65000 gives "01:05".
        long hour = durationMs / (60 * 60 * 1000);
        long min = ((durationMs % (60 * 60 * 1000)) / (60 * 1000));
        long second = (durationMs % (60 * 1000)) / 1000;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(hour > 0 ? decimalFormat.format(hour) + ":" : "");
        stringBuffer.append(decimalFormat.format(min)).append(":");
        stringBuffer.append(decimalFormat.format(second));
        return stringBuffer.toString();
    }

    /**
     * 视频大小 单位M
     */
    public static String getFormatedSize(long size) {
        // Divides bytes by 1024 twice and prints up to two decimals without trailing zeros:
        // 1572864 gives "1.5M" and 0 gives "0M".
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(decimalFormat.format((double) size / 1024 / 1024));
        stringBuffer.append("M");
        return stringBuffer.toString();
    }

    /**
     * 返回拍照生成的文件路径
     */
    public static String genNewCorpCameraPicPath(Context context) {
        // Uses the DCIM/Camera folder on external storage when a card is mounted and has free
        // space, otherwise a pic folder under the app's private files directory. The name joins
        // the current time in milliseconds, a random UUID and the _camera.jpg suffix, so repeated
        // calls don't collide, and the parent folder is created before the path is returned.
        StringBuffer buffer = new StringBuffer();
        if (FileUtils.hasSDCardMounted() && Utils.haveFreeSpace()) {
            buffer.append(FileUtils.printSDCardRoot()).append("/DCIM/Camera/");
        } else {
            buffer.append(context.getFilesDir().getAbsolutePath()).append("/pic/");
        }

        buffer.append(String.valueOf(System.currentTimeMillis())).append("_").append(UUID.randomUUID()).append(
                CAMERA_PIC_SUFFIX);

        FileUtils.makesureParentExist(buffer.toString());

        return buffer.toString();
    }

    /**
     * Does nothing if either path is null; otherwise reads the EXIF of both files and lets
     * ExifUtils copy from source to destination.
     */
    public static void copyExif(String srcFilePath, String destFilePath) {
        if (destFilePath == null || srcFilePath == null) {
            return;
        }
        ExifInterface srcExifInterface = ExifUtils.getPicExif(srcFilePath);
        ExifInterface destExifInterface = ExifUtils.getPicExif(destFilePath);
        ExifUtils.copyExif(srcExifInterface, destExifInterface);
    }

    /**
     * Returns false without touching the file when the bitmap is null or already recycled.
     * Compresses at quality 100, which lossless formats such as PNG ignore; the stream is flushed
     * and closed in finally, and when compression fails or the file cannot be opened the file is
     * removed through FileUtils.deleteDependon.
     */
    public static boolean saveBitmapToFile(Bitmap mBitmap, String fileNamePath, Bitmap.CompressFormat compressFormat) {
        boolean result = false;
        File file = new File(fileNamePath);
        if (mBitmap != null && mBitmap.isRecycled() == false) {
            FileOutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                result = mBitmap.compress(compressFormat, 100, outStream);
            } catch (FileNotFoundException e) {
                Log.e(TAG, "catch", e);
            } finally {
                if (outStream != null) {
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "catch", e);
                    }

                }
            }
            if (!result) {
                FileUtils.deleteDependon(file);
            }
        }
        return result;
    }

    /**
     * Any previous entry is cleared, and its bitmap recycled, before the new one is stored, so the
     * cache only ever holds the latest crop.
     */
    public static void putCropCache(final String path, final Bitmap bitmap) {
        if (CROPCACHE.size() >= 1) {
            clearCropCache();
        }
        CROPCACHE.put(path, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * Returns null when the path has no entry. If the soft reference was cleared by the collector
     * or its bitmap was recycled, the file at path is decoded again; that fresh bitmap is returned
     * but not put back in the cache.
     */
    public static Bitmap getCropCache(String path) {
        Bitmap bitmap = null;
        if (CROPCACHE.size() > 0 && CROPCACHE.get(path) != null) {
            bitmap = CROPCACHE.get(path).get();
            if (bitmap == null || bitmap.isRecycled()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        }
        return bitmap;
    }

    /**
     * Recycles each bitmap still alive before emptying the map, so a bitmap a caller got from the
     * cache is unusable after this runs.
     */
    public static void clearCropCache() {
        if (CROPCACHE.size() == 0) {
            return;
        }
        Iterator<Map.Entry<String, SoftReference<Bitmap>>> iterator = CROPCACHE.entrySet().iterator();
        Map.Entry<String, SoftReference<Bitmap>> next = null;
        SoftReference<Bitmap> bitmap = null;

        while (iterator.hasNext()) {
            next = iterator.next();
            bitmap = next.getValue();
            if (bitmap != null && bitmap.get() != null && !bitmap.get().isRecycled()) {
                bitmap.get().recycle();
            }
        }
        CROPCACHE.clear();
    }

    /**
     * True only for a non-empty path whose file exists.
     */
    public static boolean isValidPic(String showImagePicPath) {
        boolean result = false;
        if (!TextUtils.isEmpty(showImagePicPath) && FileUtils.isFileExist(showImagePicPath)) {
            result = true;
        }
        return result;
    }

    /**
     * Builds the media-store row for imgFile and first updates any row whose DATA matches its
     * absolute path, inserting only when no row was updated, so calling it twice for one file does
     * not add a duplicate. Does nothing when no provider client exists; failures, such as a file
     * with no parent folder, propagate to the caller.
     */
    public static void insertPicToDB(final Context context, final String picDescription, final int degrees,
                                     final File imgFile) throws Exception {
        long date = System.currentTimeMillis();

        // Calendar is set from date and read back, so the added, taken and modified columns all
        // hold the same millisecond value.
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(date);

        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.TITLE, imgFile.getAbsolutePath());
        v.put(MediaStore.Images.Media.DISPLAY_NAME, imgFile.getAbsolutePath());
        v.put(MediaStore.Images.Media.DESCRIPTION, picDescription);

        v.put(MediaStore.Images.Media.DATE_ADDED, nowCal.getTimeInMillis());
        v.put(MediaStore.Images.Media.DATE_TAKEN, nowCal.getTimeInMillis());
        v.put(MediaStore.Images.Media.DATE_MODIFIED, nowCal.getTimeInMillis());

        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The rotation in degrees is stored as given, without checking it.
        v.put(MediaStore.Images.Media.ORIENTATION, degrees);
        v.put(MediaStore.Images.ImageColumns.DATA, imgFile.getAbsolutePath());

        File saveFolder = imgFile.getParentFile();
        String saveFolderPath = saveFolder.toString().toLowerCase(Locale.getDefault());
        String saveFolderNamePath = saveFolder.getName().toLowerCase(Locale.getDefault());
        // The bucket id is the hash of the lower-cased folder path, so every file saved into one
        // folder gets the same bucket id and groups into one album.
        int bucket_id = saveFolderPath.hashCode();
        v.put(MediaStore.Images.Media.BUCKET_ID, bucket_id);
        v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, saveFolderNamePath);

        String where = MediaStore.Images.ImageColumns.DATA + "=?";
        String[] selectionArgs = { imgFile.getAbsolutePath() };

        final MediaChooserProvider provider = MediaChooserProvider.getInst();
        IProviderClient         client      = provider.getProviderClientIMp();

        if (client != null) {
            int count = client.update(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v, where, selectionArgs);

            if (count == 0) {
                client.insert(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            }
        }
    }
}
