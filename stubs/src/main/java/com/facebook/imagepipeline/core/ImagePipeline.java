// Stand-in for Fresco com.facebook.imagepipeline.core.ImagePipeline: cache eviction of a pipeline
// that holds no images (the app loads its images with Glide), so each eviction has nothing to drop.
package com.facebook.imagepipeline.core;

import android.net.Uri;

public class ImagePipeline {
    public void evictFromMemoryCache(Uri uri) {
    }

    public void evictFromDiskCache(Uri uri) {
    }

    public void evictFromCache(Uri uri) {
    }
}
