/*
 * Callback with no arguments, invoked when some work has completed.
 */
package com.by.mato.rolan.interfaces;

public interface IOnCompleteListener {

    void onComplete();
}
