/*
 * Loads images into Fresco drawee views and skips reloading an image the view already shows. Each
 * call builds a tag from the URI and the target size and compares it with the tag stored on the
 * view under tagKey. Only on a mismatch does it build a resized request and a new controller, and
 * the tag is written only once the final image is set. The second overload also records under the
 * negated key whether the animation start for that tag has been handled.
 */
package com.ss.android.globalcard.utils;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ss.android.basicapi.ui.util.app.StringUtils;

public class ListFrescoUtils {
    public static void displayImageWithTag(SimpleDraweeView imageView, String uri, int imageW, int imageH, boolean autoPlayAnimation, int tagKey) {
        if (imageView == null || StringUtils.isEmpty(uri))
            return;

        // Example: uri "a.gif" with 100 and 200 gives "a.gif#width=100#height=200", so the same
        // URI at another size counts as a different image.
        final String tag = uri + "#width=" + imageW + "#height=" + imageH;
        if (!tag.equals(imageView.getTag(tagKey))) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
            // A zero or negative value on either side leaves the image at its decoded size.
            if (imageW > 0 && imageH > 0)
                builder.setResizeOptions(new ResizeOptions(imageW, imageH));
            ImageRequest request = builder.build();
            // Passing the old controller lets Fresco reuse it rather than allocate a new one for
            // every bind.
            PipelineDraweeControllerBuilder newControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController())
                    .setAutoPlayAnimations(autoPlayAnimation);
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // The tag is written only after success, so a load that failed or is still in
                    // flight is requested again on the next call.
                    imageView.setTag(tagKey, tag);
                }
            };
            DraweeController build = newControllerBuilder.setControllerListener(listener)
                    .build();
            imageView.setController(build);
        }
    }

    public static void displayImageWithTag(SimpleDraweeView imageView, String uri, int imageW, int imageH,
                                           boolean autoPlayAnimation, int tagKey, boolean autoStartAnimation) {
        if (imageView == null || StringUtils.isEmpty(uri))
            return;

        final String tag = uri + "#width=" + imageW + "#height=" + imageH;
        // Appends the flag, for example "a.gif#width=100#height=200true", so a different start
        // request for the same image counts as new.
        final String startAnimationTag = tag + autoStartAnimation;
        if (!tag.equals(imageView.getTag(tagKey))) {
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri));
            if (imageW > 0 && imageH > 0) {
                builder.setResizeOptions(new ResizeOptions(imageW, imageH));
            }
            ImageRequest request = builder.build();
            PipelineDraweeControllerBuilder newControllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(imageView.getController());
            BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    imageView.setTag(tagKey, tag);
                    // The negated key keeps the animation state next to the image tag without
                    // needing a second key parameter.
                    imageView.setTag(-tagKey, startAnimationTag);
                    if (animatable != null && autoStartAnimation) {
                        animatable.start();
                    }
                }
            };
            DraweeController build = newControllerBuilder.setControllerListener(listener)
                    .build();
            imageView.setController(build);
        } else {
            // A matching tag means an earlier call set a controller, and this lookup relies on
            // that. The animation starts once per startAnimationTag; with autoStartAnimation false
            // nothing starts and the stored state is left unchanged.
            Animatable animatable = imageView.getController().getAnimatable();
            if (!startAnimationTag.equals(imageView.getTag(-tagKey))) {
                if (animatable != null && autoStartAnimation) {
                    animatable.start();
                    imageView.setTag(-tagKey, startAnimationTag);
                }
            }
        }
    }
}
