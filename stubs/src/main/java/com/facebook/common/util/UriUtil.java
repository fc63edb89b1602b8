// Stand-in for Fresco com.facebook.common.util.UriUtil (only parseUriOrNull).
package com.facebook.common.util;

import android.net.Uri;

public class UriUtil {
    public static Uri parseUriOrNull(String uriAsString) {
        return uriAsString != null ? Uri.parse(uriAsString) : null;
    }
}
