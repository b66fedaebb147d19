/*
 * Callback pair reporting whether a task completed or failed.
 */
package com.by.mato.rolan.interfaces;

public interface ITaskListener {

        void onComplete();

        void onFail();

    }
