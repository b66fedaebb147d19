/*
 * Handles broadcasts carrying activity-transition results. For each transition event it picks a
 * label: one for entering walking, one for entering a vehicle, and a fallback for every other
 * combination. The label goes to toastMessage, whose body is empty, so no output appears. Any
 * exception is sent to the error log under the location-provider group instead of propagating.
 */
package com.by.mato.rolan.locationModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Fused Activity receiver, receives the activity transition changes and toasts
 * the current activity.
 */
final class FusedActivityReceiver extends BroadcastReceiver {
    private static final String TAG = FusedActivityReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Intents without a transition result are ignored and produce no label at all.
            if (ActivityTransitionResult.hasResult(intent)) {
                // Extract the transition result
                ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                if (result != null) {
                    for (ActivityTransitionEvent event : result.getTransitionEvents()) {
                        if (event.getActivityType() == DetectedActivity.WALKING &&
                                event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                            toastMessage(context, "HOJA");
                        } else if (event.getActivityType() == DetectedActivity.IN_VEHICLE &&
                                event.getTransitionType() == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                            toastMessage(context, "VOŽNJA");
                        } else {
                            // Exit transitions for walking or driving, and every other activity
                            // type, land here.
                            toastMessage(context, "NEZNAN");
                        }
                    }
                } else {
                    toastMessage(context, "NO RESULT");
                }
            }
        } catch (Exception e) {
            // The context supplies the content resolver the error log writes through, and TAG plus
            // the method name identify where it failed.
            ErrorLogHelper.reportError(context.getContentResolver(), ErrorGroup.LOCATION_PROVIDER, TAG, "onReceive", e);
        }
    }

    /**
     * Debug toasts, currently disabled
     */
    private void toastMessage(Context context, String message) {
    }
}
