/*
 * Declares one operation that builds a JSON array from data read through a content resolver.
 */
package com.by.mato.rolan.standard.model.helpers;

import android.content.ContentResolver;

import org.json.JSONArray;

public interface ITest
{
    JSONArray createJsonArray(ContentResolver contentResolver);
}
