/*
 * Loads remote images into SimpleDraweeView widgets through the Fresco pipeline. The simple
 * overload binds the image request straight away. The sized overload first asks the disk cache
 * whether the image is present; on a miss it shows a resource placeholder and prefetches the image
 * so a later call finds it cached. Every network request uses the small image cache and
 * progressive rendering.
 */
package com.ss.android.auto.drivers.utils;

import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ResourceManager {
    private static ResourceManager sManager;

    /**
     * Synchronized lazy creation; the manager holds no state, so one shared instance serves all
     * callers.
     */
    public static synchronized ResourceManager getInstance() {
        if (sManager == null)
            sManager = new ResourceManager();
        return sManager;
    }

    public void displayResourceImage(SimpleDraweeView simpleDraweeView, String uri) {
        if (simpleDraweeView == null || StringUtils.isEmpty(uri))
            return;

        ImageRequest request = getImageRequest(uri);

        // Passing the view's old controller lets Fresco reuse it instead of allocating a new one.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(simpleDraweeView.getController())
                .setImageRequest(request).build();

        simpleDraweeView.setController(controller);
    }


    /**
     * Returns without action on a null view, an empty uri or a nonpositive size. The disk-cache
     * check is asynchronous, and its result is delivered on the UI thread, where the view may be
     * updated. On a hit the sized request is bound; on a miss or a failed check the placeholder
     * defaultRes is shown and the download starts.
     */
    public void displayResourceImage(final SimpleDraweeView simpleDraweeView, final String uri,
                                     final int imageWidth, final int imageHeight, final int defaultRes) {
        if (simpleDraweeView == null || StringUtils.isEmpty(uri) || imageWidth <= 0 || imageHeight <= 0)
            return;

        final ImageRequest request = getImageRequest(uri, imageWidth, imageHeight);
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<Boolean> dataSource = imagePipeline.isInDiskCache(request);
        DataSubscriber<Boolean> listener = new BaseDataSubscriber<Boolean>() {
            @Override
            protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                // Only a finished data source carries the final cache answer, so intermediate
                // results are ignored.
                if (dataSource.isFinished()) {
                    boolean result = dataSource.getResult();

                    if (result) {
                        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setOldController(simpleDraweeView.getController())
                                .setImageRequest(request).build();
                        simpleDraweeView.setController(controller);
                    } else {
                        // Not cached yet: show the placeholder and fetch in the background
                        displayResImage(simpleDraweeView, defaultRes);
                        downloadImage(uri, imageWidth, imageHeight);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Boolean> dataSource) {
                displayResImage(simpleDraweeView, defaultRes);
                downloadImage(uri, imageWidth, imageHeight);
            }
        };
        dataSource.subscribe(listener, UiThreadImmediateExecutorService.getInstance());
    }

    private ImageRequest getImageRequest(String uri, int imageWidth, int imageHeight) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setResizeOptions(new ResizeOptions(imageWidth, imageHeight))
                .setProgressiveRenderingEnabled(true)
                .build();

        return imageRequest;
    }

    private ImageRequest getImageRequest(String uri) {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setCacheChoice(ImageRequest.CacheChoice.SMALL)
                .setProgressiveRenderingEnabled(true)
                .build();

        return imageRequest;
    }

    /**
     * Builds a request only to obtain the URI Fresco uses for a drawable resource id, then sets
     * that URI on the view.
     */
    private void displayResImage(SimpleDraweeView simpleDraweeView, int res) {
        ImageRequest imageRequest = getResImageRequest(res);
        simpleDraweeView.setImageURI(imageRequest.getSourceUri());
    }

    private ImageRequest getResImageRequest(int res) {
        return ImageRequestBuilder.newBuilderWithResourceId(res).build();
    }

    /**
     * Uses the same uri and size as the display request, so the fetched image is cached under the
     * source uri that the next disk-cache check looks up. The decoded result is not kept here;
     * only the caching side effect matters.
     */
    private void downloadImage(String uri, int imageWidth, int imageHeight) {
        ImageRequest imageRequest = getImageRequest(uri, imageWidth, imageHeight);
        final ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.fetchDecodedImage(imageRequest, null);
    }


}
