/*
 * Builds the week-view events for one month from the stored activities. Activities without an
 * interval span their scheduled from and to times. They are drawn all-day in green when their
 * status is DAILY and in light blue otherwise. Activities with an interval span from its start
 * time to its stop time in blue when closed, or to the current time in green while open. Open ones
 * appear only in their start month and at most once per call, tracked in openActivityIdList. Any
 * exception is logged and ends the loop, returning the events built so far.
 */
package com.by.mato.rolan.calendar.presenter;

import android.content.ContentResolver;
import android.content.Context;

import com.by.mato.rolan.R;
import com.by.mato.rolan.attendanceModule.model.dataObjects.SubIntervalData;
import com.by.mato.rolan.calendar.contract.ICalendarFragmentContract;
import com.by.mato.rolan.calendar.weekView.WeekViewEvent;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.planningModule.model.dataObjects.ActivityData;
import com.by.mato.rolan.planningModule.model.helpers.ActivityHelper;
import com.by.mato.rolan.standard.presenters.StandardPresenter;
import com.by.mato.rolan.tools.dateTime.DateTools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Calendar fragment presenter
 */
public final class CalendarFragmentPresenter extends StandardPresenter<ICalendarFragmentContract.View> implements ICalendarFragmentContract.Presenter {
    /**
     * Tag used when reporting errors from loadEvents.
     */
    public static final String TAG = "CalendarFragmentPresenter";

    // List of open activities
    private final ArrayList<Integer> openActivityIdList = new ArrayList<>();

    /**
     * Constructor
     */
    public CalendarFragmentPresenter(ICalendarFragmentContract.View view, ContentResolver contentResolver) {
        super(view, contentResolver);
    }

    /**
     * The list is cleared at the start of each loadEvents call. Each open activity therefore
     * yields at most one event per loadEvents call, and again whenever its month is loaded again.
     */
    private ArrayList<Integer> getOpenActivityIdList() {
        return this.openActivityIdList;
    }

    /* (non-Javadoc)
     * @see com.by.mato.rolan.calendar.contract.ICalendarFragmentContract.Presenter#loadEvents()
     */
    @Override
    public List<WeekViewEvent> loadEvents(Context context, int year, int month) {
        List<WeekViewEvent> events = new ArrayList<>();
        // Clearing first keeps ids from a previous call from suppressing open activities in this
        // one.
        getOpenActivityIdList().clear();

        try {
            // The month argument goes to ActivityHelper as given; the comparison with Joda's
            // getMonthOfYear below treats it as 1-based.
            for (ActivityData activityData : ActivityHelper.getActivitiesByMonth(getContentResolver(), year, month)) {
                StringBuilder title = new StringBuilder();
                WeekViewEvent event;

                // standard event without interval
                if (activityData.getInterval() == null) {
                    // The schedule strings must match this pattern exactly; a parse failure throws
                    // and ends the whole loop through the catch below.
                    DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(activityData.getScheduleFrom());
                    Calendar startTime = Calendar.getInstance();
                    // Joda months run 1 to 12 and Calendar months 0 to 11, hence the minus one:
                    // Joda month 3 becomes Calendar value 2, which is March. set leaves the
                    // seconds and milliseconds at the values getInstance took from the current
                    // time.
                    startTime.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

                    dateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(activityData.getScheduleTo());
                    Calendar endTime = Calendar.getInstance();
                    endTime.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

                    // The title holds the activity title, then, on a new line, the start and end
                    // times taken from the same schedule strings.
                    title.append(activityData.getTitle()).append("\n").append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", activityData.getScheduleFrom())).append(" - ").append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", activityData.getScheduleTo()));
                    event = new WeekViewEvent(activityData.getId(), title.toString(), startTime, endTime);

                    // daily event
                    if (activityData.getStatusId() == StandardStatus.DAILY.getValue()) {
                        event.setColor(context.getResources().getColor(R.color.green_v2));
                        event.setAllDay(true);
                    }
                    // standard event
                    else {
                        event.setColor(context.getResources().getColor(R.color.light_blue));
                    }
                }
                // event linked with interval
                else {
                    SubIntervalData subIntervalData = activityData.getInterval();

                    // get start time
                    DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(subIntervalData.getStartTime());
                    Calendar startTime = Calendar.getInstance();
                    startTime.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

                    switch (subIntervalData.getStatus()) {
                        // open
                        case OPEN:
                            // IN_PROGRESS rows come back for every month loaded, and the calendar
                            // loads three at once: show the open activity in its start month only
                            if (dateTime.getYear() != year || dateTime.getMonthOfYear() != month) {
                                // With month 5, an open interval whose start falls in month 4 is
                                // skipped, even though it may still be running.
                                continue;
                            }
                            // add activity to list of open activities
                            if (getOpenActivityIdList().contains(activityData.getId())) {
                                // A second row for the same activity id in this call yields no
                                // extra event.
                                continue;
                            }
                            getOpenActivityIdList().add(activityData.getId());

                            // current time
                            dateTime = new DateTime(new Date(System.currentTimeMillis()));
                            Calendar endTime = Calendar.getInstance();
                            endTime.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

                            title.append(activityData.getTitle());
                            title.append("\n");
                            // The title shows a fixed label and the start time only, since there
                            // is no stop time yet.
                            title.append("Začetek ob:");
                            title.append(" ");
                            title.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", subIntervalData.getStartTime()));

                            event = new WeekViewEvent(activityData.getId(), title.toString(), startTime, endTime);
                            event.setColor(context.getResources().getColor(R.color.green_v2));
                            break;

                        // closed
                        case CLOSED:
                            // get stop time
                            dateTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").parseDateTime(subIntervalData.getStopTime());
                            // endTime is the variable declared in the OPEN case; switch cases
                            // share one scope, so it is assigned here rather than redeclared.
                            endTime = Calendar.getInstance();
                            endTime.set(dateTime.getYear(), dateTime.getMonthOfYear() - 1, dateTime.getDayOfMonth(), dateTime.getHourOfDay(), dateTime.getMinuteOfHour());

                            title.append(activityData.getTitle());
                            title.append("\n");
                            title.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", subIntervalData.getStartTime()));
                            title.append(" - ");
                            title.append(DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", subIntervalData.getStopTime()));
                            event = new WeekViewEvent(activityData.getId(), title.toString(), startTime, endTime);
                            // Closed intervals are blue, distinct from the light blue used for
                            // scheduled activities without an interval.
                            event.setColor(context.getResources().getColor(R.color.blue));
                            break;

                        default:
                            event = null;
                            break;
                    }

                    // clean title builder
                    title.setLength(0);
                }

                // push event to list
                event.setId(activityData.getId());
                events.add(event);
            }
        } catch (Exception e) {
            // A failure on any activity abandons the rest of the month, but events already added
            // are still returned.
            ErrorLogHelper.reportError(getContentResolver(), ErrorGroup.HELPERS, TAG, "loadEvents", e);
        }

        return events;
    }
}
