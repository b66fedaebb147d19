/*
 * Chooses between an employee clock (code 0) and three break kinds. Their codes 1, 2 and 3 are the
 * same as MEAL, PRIVATE and WORK in BreakType. getByValue maps a code back through a SparseArray
 * built once at class load, and returns null for unmapped codes such as 4.
 */
package com.by.mato.rolan.clockInModule.enums;

import android.util.SparseArray;

public enum ClockTypeSelector {

        EMPLOYEE(0),
        MEAL(1),
        PRIVATE(2),
        WORK(3);


                public int getValue() { return value; }

                private final int value;
                private ClockTypeSelector(int value) {
                this.value = value;
                }

                private static final SparseArray<ClockTypeSelector> values = new SparseArray<>();
                static{
                for(ClockTypeSelector enumVal : ClockTypeSelector.values()){
                values.put(enumVal.getValue(), enumVal);
                }
                }

                public static ClockTypeSelector getByValue(int value){
                    return values.get(value);
                }
}
