package com.by.mato.rolan.standard.providers;

import android.support.v4.content.FileProvider;

/**
 * Class extensioned by {@link android.support.v4.content.FileProvider} that is only used to specify an authority constant.
 */

public class StandardFileProvider extends FileProvider {
    /**
     * Must equal the authority declared for this provider in the manifest, or FileProvider URIs
     * will not resolve.
     */
    public static final String AUTHORITY = "com.by.rolan.epro.filepovider";
}
