package com.by.mato.rolan.sync;

import android.content.ContentResolver;
import android.content.Context;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.services.RestClient;

/**
 * Abstract class for DataWS classes to execute operation with web service
 *
 */
abstract class AbstractDataWS {
    /**
     * Held for the lifetime of this object; getContentResolver always goes through it.
     */
    private final Context context;

    Context getContext() {
        return context;
    }

    ContentResolver getContentResolver() {
        return context.getContentResolver();
    }

    AbstractDataWS(final Context context){
        this.context = context;
    }

    /**
     * Report to error log table
     *
     * @param contentResolver instance of contentresolver to manage database
     * @param errorGroup      type of error
     * @param className       name of the class
     * @param functionName    name of the function
     * @param exception       exception
     */
    void reportError(ContentResolver contentResolver, ErrorGroup errorGroup, String className,
                     String functionName, Exception exception) {
        // Only the exception message is logged, not its stack trace, and that message may be null.
        ErrorLogHelper.reportError(contentResolver, errorGroup, className, functionName, exception.getMessage());
    }

    /**
     * Report to error log table
     *
     * @param contentResolver instance of contentresolver to manage database
     * @param errorGroup      type of error
     * @param className       name of the class
     * @param functionName    name of the function
     * @param errorDetails    error message
     */
    void reportError(ContentResolver contentResolver, ErrorGroup errorGroup, String className,
                     String functionName, String errorDetails) {
        ErrorLogHelper.reportError(contentResolver, errorGroup, className, functionName, errorDetails);
    }
    /**
     * Get error message and response code for RestClient
     *
     * @param webService      RestClient with executed error
     * @return error message with additional information
     */
    String getErrorMessage(RestClient webService) {
        // Joins response code and message with one space, e.g. 500 and "Server error" give "500
        // Server error".
        return webService.getResponseCode()+" "+webService.getErrorMessage();
    }
}
