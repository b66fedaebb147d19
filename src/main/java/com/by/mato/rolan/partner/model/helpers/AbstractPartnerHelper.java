/*
 * Partner-level base for data helpers, adding only a TAG taken from the simple class name.
 */
package com.by.mato.rolan.partner.model.helpers;

import com.by.mato.rolan.standard.model.helpers.AbstractSyncDataObjectHelper;

public abstract class AbstractPartnerHelper extends AbstractSyncDataObjectHelper {

    public static final String TAG = AbstractPartnerHelper.class.getSimpleName();


}
