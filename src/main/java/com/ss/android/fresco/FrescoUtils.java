/*
 * Builds Fresco image requests and either attaches them to a SimpleDraweeView or prefetches them
 * into the disk cache. Each displayImage variant parses the URL, may add resize options, and
 * builds a controller that reuses the view's previous controller before setting it on the view.
 * bindPathImage does the same for a local file. preDownloadImage only fills the disk cache and
 * reports progress to an optional subscriber.
 */
package com.ss.android.fresco;

import android.net.Uri;

import com.bytedance.common.utility.StringUtils;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.File;

public class FrescoUtils {
    /**
     * Needs a positive width and height, otherwise returns without touching the view; it enables
     * auto-rotation and always auto-plays animations.
     */
    public static void displayImage(final SimpleDraweeView sdv, final String imageUrl, final int w, final int h) {
        if (null == sdv || StringUtils.isEmpty(imageUrl) || w <= 0 || h <= 0) {
            return;
        }

        // Resize options let Fresco decode the image down toward w by h instead of at full size.
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                                                                     .setAutoRotateEnabled(true)
                                                                     .setResizeOptions(new ResizeOptions(w, h));
        DraweeController dc = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequestBuilder.build())
                                    .setOldController(sdv.getController())
                                    .setAutoPlayAnimations(true)
                                    .build();

        sdv.setController(dc);
    }

    /**
     * Unlike the first overload, a zero or negative size only skips resizing instead of aborting,
     * auto-rotation is not enabled, and the caller decides whether animations auto-play.
     */
    public static void displayImage(final SimpleDraweeView sdv, final String imageUrl, final int w, final int h, final boolean animation) {
        if (null == sdv || StringUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl));
        if (w > 0 && h > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(w, h));
        }

        DraweeController dc = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequestBuilder.build())
                                    .setOldController(sdv.getController())
                                    .setAutoPlayAnimations(animation)
                                    .build();

        sdv.setController(dc);
    }

    /**
     * Same checks and settings as the first overload, plus the given postprocessor, which runs on
     * the decoded bitmap before display.
     */
    public static void displayImage(final SimpleDraweeView sdv, final String imageUrl, final Postprocessor processor, final int w, final int h) {
        if (null == sdv || StringUtils.isEmpty(imageUrl) || w <= 0 || h <= 0) {
            return;
        }

        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                                                                     .setAutoRotateEnabled(true)
                                                                     .setPostprocessor(processor)
                                                                     .setResizeOptions(new ResizeOptions(w, h));

        DraweeController dc = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequestBuilder.build())
                                    .setOldController(sdv.getController())
                                    .setAutoPlayAnimations(true)
                                    .build();

        sdv.setController(dc);
    }

    /**
     * Binds an image from a local file path; a file that does not exist leaves the view unchanged,
     * and any exception while building the request is printed and swallowed.
     */
    public static void bindPathImage(SimpleDraweeView draweeView, String path, int width, int height) {

        if (draweeView == null || StringUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
                // Stays null when either dimension is not positive, so for example a width of 0
                // decodes the file at its original size.
                ResizeOptions resizeOptions = null;
                if (width > 0 && height > 0) {
                    resizeOptions = new ResizeOptions(width, height);
                }
                builder.setResizeOptions(resizeOptions);
                ImageRequest imageRequest = builder.build();
                DraweeController dc = Fresco.newDraweeControllerBuilder()
                                            .setImageRequest(imageRequest)
                                            .setOldController(draweeView.getController())
                                            .build();
                draweeView.setController(dc);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a disk-only prefetch with progressive rendering enabled; resizing applies only when
     * both w and h are positive, and the null argument is the caller context.
     */
    public static void preDownloadImage(final Uri imageUri, final int w, final int h, DataSubscriber<Void> subscriber) {
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                                                                     .setProgressiveRenderingEnabled(true);
        if (w > 0 && h > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(w, h));
        }
        DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(imageRequestBuilder.build(), null);

        // A null subscriber still lets the prefetch run, just unobserved; callbacks go through an
        // executor that runs them immediately when already on the UI thread and posts them there
        // otherwise.
        if (null != dataSource && null != subscriber) {
            dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
        }
    }
}
