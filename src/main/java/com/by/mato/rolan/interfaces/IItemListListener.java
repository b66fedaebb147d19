/*
 * Callback notified with an integer whenever an item list changes.
 */
package com.by.mato.rolan.interfaces;

public interface IItemListListener {

    void onItemListChanged(int result);
}
