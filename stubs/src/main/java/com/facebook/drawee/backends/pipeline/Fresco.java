// Stand-in for Fresco com.facebook.drawee.backends.pipeline.Fresco: initialize() then getImagePipeline().
// The app shows its images with Glide, so nothing is loaded through this pipeline.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

public class Fresco {
    private static ImagePipeline pipeline;

    public static void initialize(Context context) {
        if (pipeline == null) pipeline = new ImagePipeline();
    }

    public static ImagePipeline getImagePipeline() {
        if (pipeline == null) throw new NullPointerException("ImagePipelineFactory was not initialized!");
        return pipeline;
    }
}
