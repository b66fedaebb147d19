/*
 * Callback that receives the list produced by a filtering step.
 */
package com.by.mato.rolan.interfaces;

import java.util.ArrayList;

public interface IFilterResultListener<T> {

    void getResult(ArrayList<T> result);
}
