/*
 * Declares one method that turns a list of integers into an integer-to-integer map.
 */
package com.by.mato.rolan.attendanceModule.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface IIntervalSync {
    HashMap<Integer, Integer> getSubIntervalList(ArrayList<Integer> intervalList);
}
