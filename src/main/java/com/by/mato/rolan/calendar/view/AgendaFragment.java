/*
 * Shows a strip of week pages above a list of the selected day's clock tasks and mechanical
 * reports, and opens a report when its row is tapped. setViewLayout builds the pager of
 * WeekFragment pages and gives each one loadListItems as its day-click callback. A page-change
 * listener reloads the list for the same weekday in the newly shown week. loadListItems starts two
 * background loads on the serial executor that fill one shared task list, and the second load's
 * callback puts that list into the list view.
 */
package com.by.mato.rolan.calendar.view;

import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.calendar.view.listAdapters.CalendarFragmentPagerAdapter;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.dashboard.view.listAdapters.DailyTasksArrayAdapterOld;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.listadapters.ClockData;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.reports.enums.ReportStatus;
import com.by.mato.rolan.reports.mechanicalReport.model.asynTasks.LoadMechanicalReports;
import com.by.mato.rolan.reports.mechanicalReport.model.dataObjects.MechanicalReportData;
import com.by.mato.rolan.reports.mechanicalReport.view.report.MechanicalReportViewFragment;
import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;
import com.by.mato.rolan.standard.enums.TaskStatus;
import com.by.mato.rolan.standard.presenters.StandardFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.sync.LoadTasks;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class AgendaFragment
        extends AbstractFragment<IStandardFragmentContract.Presenter>
        implements IStandardFragmentContract.View, AdapterView.OnItemClickListener {
    public static final String TAG = "AgendaFragment";

    /**
     * With the after-count this gives 260 past weeks, the current week and 260 future weeks: 521
     * pages, roughly five years either side.
     */
    private  static  final  int NUMBER_OF_WEEKS_BEFORE_TODAY = 260;
    private  static  final  int NUMBER_OF_WEEKS_AFTER_TODAY = 260;

    private ViewPager viewPager;
    private ListView listView;

    private ViewPager getViewPager(){ return viewPager; }
    private ListView getListView(){ return listView; }

    public static AgendaFragment newInstance() { return new AgendaFragment(); }

    @Override
    public IStandardFragmentContract.Presenter setPresenter() {
        return new StandardFragmentPresenter(this, requireContext().getContentResolver());
    }

    @Override
    protected void setViewLayout(View view) {
        this.viewPager = view.findViewById(R.id.view_pager);
        this.listView = view.findViewById(R.id.list_view);

        ViewDSL.Title.begin(view)
                .setTitle(getResources().getString(R.string.daily_tasks_fragment_navigation_menu_btn_left));

        getListView().setOnItemClickListener(this);

        // Read once: its weekday is the default selected day for every page, and its time is the
        // date of the first list load.
        Calendar cal = Calendar.getInstance();
        CalendarFragmentPagerAdapter pagerAdapter = new CalendarFragmentPagerAdapter(getChildFragmentManager());

        // Selected day is numbered 1 (Monday) to 7 (Sunday)
        for(int i= NUMBER_OF_WEEKS_BEFORE_TODAY; i > 0 ; i--){
            // Counts down so pages run oldest first: i = 260 gives -1820 days at page 0, and i = 1
            // gives -7 days at page 259.
            int dayOffset = -(7*i/*weeks*/);
            // Calendar numbers Sunday 1 to Saturday 7, so a Wednesday (4) becomes 3, while Sunday
            // (1) maps to Calendar.SATURDAY, whose value 7 is the Sunday slot.
            pagerAdapter.addFragment(WeekFragment.newInstance(getNextWeek(dayOffset), (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ? cal.get(Calendar.DAY_OF_WEEK) - 1 : Calendar.SATURDAY, this::loadListItems));
        }

        // Starts at offset 0, so the current week is page 260, right after the past weeks.
        for(int i=0; i<NUMBER_OF_WEEKS_AFTER_TODAY+1; i++){
            int dayOffset = 7*i/*weeks*/;
            pagerAdapter.addFragment(WeekFragment.newInstance(getNextWeek(dayOffset), (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) ? cal.get(Calendar.DAY_OF_WEEK) - 1 : Calendar.SATURDAY, this::loadListItems));
        }

        getViewPager().setAdapter(pagerAdapter);
        // Index 260 is the current week, because the first loop added exactly
        // NUMBER_OF_WEEKS_BEFORE_TODAY pages before it.
        getViewPager().setCurrentItem(NUMBER_OF_WEEKS_BEFORE_TODAY);

        getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) { }

            @Override
            public void onPageSelected(int i) {
                // getSelectedDate uses the day index that all WeekFragment pages share, so moving
                // to another week keeps the same weekday; a Wednesday stays a Wednesday.
                WeekFragment fragment = (WeekFragment) pagerAdapter.getItem(i);
                loadListItems(fragment.getSelectedDate());
            }

            @Override
            public void onPageScrollStateChanged(int i) { }
        });

        // Fills the list for the current moment before any page change or day click happens.
        loadListItems(cal.getTime());
    }

    /**
     * Returns the Monday of the current Monday-first week, shifted by nextDays, with the time of
     * day left at now. On a Sunday the Monday chosen is six days earlier, so Sunday stays on the
     * same page as the weekdays before it.
     */
    private Calendar getNextWeek(int nextDays){
        Calendar calendar = Calendar.getInstance();
        // Must be set before DAY_OF_WEEK; with a Sunday-first week, a Sunday would resolve to the
        // following Monday and land one page late.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.add (Calendar.DATE, nextDays);
        return calendar;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DailyTaskData rowClickedData = (DailyTaskData) getListView().getItemAtPosition(position);

        // Only rows carrying a report lead anywhere, and only the listed statuses open it;
        // IN_PROGRESS and any other status fall through, so the tap does nothing.
        MechanicalReportData object = rowClickedData.getMechanicalReport();
        if (object != null) {
            switch (object.getReportStatus()) {
                case NEW:
                case FINISHED:
                case ACCEPTED:
                case REFUSED:
                case SIGNED:
                    // The host activity is cast to NavigationDrawerActivity, which swaps this
                    // fragment for the report view.
                    NavigationDrawerActivity activity = (NavigationDrawerActivity) this.requireActivity();
                    activity.replaceFragment(MechanicalReportViewFragment.newInstance(object), MechanicalReportViewFragment.TAG, null);
                    break;
                default: break;
            }
        }
    }

    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_calandar;
    }

    /**
     * Both loads use the same date and add into one tasks list, but the adapter is built only in
     * the report callback. Clock tasks therefore show only if their callback has already filled
     * the list by then. Each call makes a new list and adapter, replacing the previous rows.
     */
    private void loadListItems(Date date) {
        final ArrayList<DailyTaskData> tasks = new ArrayList<>();
        // Each ClockData becomes a BASIC_TASK row; a row whose conversion throws is logged and
        // skipped, and the rest continue.
        LoadTasks loadTasks = new LoadTasks(requireContext().getContentResolver(), date, clockDatas -> {
            for(ClockData data : clockDatas) {
                try {
                    DailyTaskData task = new DailyTaskData();
                    task.setId(data.getId());
                    task.setType(TaskType.BASIC_TASK.getValue());
                    task.setTitle(data.getName());
                    task.setTextLineOne(data.getPackageName());
                    task.setTextLineTwo(data.getProjectName());
                    task.setScheduleFrom(data.getScheduleFrom());
                    task.setScheduleTo(data.getScheduleTo());
                    task.setClockInTime(data.getClockInTime());
                    task.setClockOutTime(data.getClockOutTime());
                    task.setComment(data.getComment());
                    task.setStatus(TaskStatus.getByValue(data.getClockStatus()));
                    task.setTask(data.getTask());
                    tasks.add(task);
                } catch (Exception e) {
                    ErrorLogHelper.reportError(requireActivity().getContentResolver(), ErrorGroup.HELPERS, TAG, "loadActivities", e);
                }
            }
        });
        // SERIAL_EXECUTOR finishes this load before the report load below starts, so the two run
        // in call order.
        loadTasks.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        LoadMechanicalReports loadMechanicalReports = new LoadMechanicalReports(requireContext().getContentResolver(), date, mechanicalReports -> {
            for(MechanicalReportData report : mechanicalReports) {
                try {
                    DailyTaskData task = new DailyTaskData();
                    task.setId(report.getId());
                    task.setType(TaskType.MECHANICAL_REPORT.getValue());
                    task.setTitle(report.getTask().getName());
                    // A missing vehicle or supervisor leaves that text line null instead of
                    // failing the whole row.
                    task.setTextLineOne((report.getVehicle() != null) ? report.getVehicle().getRegistrationNumber() : null);
                    task.setTextLineTwo((report.getSupervisor() != null) ? report.getSupervisor().getFullName() : null);
                    task.setScheduleFrom(report.getScheduleFrom());
                    task.setScheduleTo(report.getScheduleTo());

                    // The employee's work interval supplies clock-in and clock-out when present; a
                    // vehicle interval further down can still override the clock-in.
                    if (report.getEmployee().getWorkInterval() != null) {
                        task.setClockInTime(report.getEmployee().getWorkInterval().getStartTime());
                        task.setClockOutTime(report.getEmployee().getWorkInterval().getStopTime());
                    }

                    // NEW becomes SCHEDULED; FINISHED, ACCEPTED and REFUSED all show as FINISHED;
                    // IN_PROGRESS stays IN_PROGRESS. Any other status, such as SIGNED, leaves the
                    // row status unset.
                    switch (report.getReportStatus()) {
                        case NEW: task.setStatus(TaskStatus.SCHEDULED); break;
                        case FINISHED:
                        case ACCEPTED:
                        case REFUSED: task.setStatus(TaskStatus.FINISHED); break;
                        case IN_PROGRESS:
                            task.setStatus(TaskStatus.IN_PROGRESS);
                            break;
                    }

                    // The vehicle's start event time replaces the employee start time set above.
                    if (report.getVehicle() != null && report.getVehicle().getWorkInterval() != null) {
                        task.setClockInTime(report.getVehicle().getWorkInterval().getStartEventTime());
                    }

                    // Keeps the report on the row so that onItemClick can open it.
                    task.setMechanicalReportObject(report);

                    // Reports in progress are only listed on their scheduled end date
                    if (report.getReportStatus() == ReportStatus.IN_PROGRESS) {
                        // Both sides are parsed with the same pattern and compared as exact Date
                        // values, so the shown date and the scheduled end must match to the
                        // second.
                        Date fromCalendar = DateTools.parseDate("yyyy-MM-dd HH:mm:ss", DateTools.formatDateForSaveOldFormat(date));
                        Date dateTo = DateTools.parseDate("yyyy-MM-dd HH:mm:ss", report.getScheduleTo());

                        if (fromCalendar.equals(dateTo)) {
                            tasks.add(task);
                        }
                    } else {
                        tasks.add(task);
                    }
                } catch (Exception e) {
                    ErrorLogHelper.reportError(requireActivity().getContentResolver(), ErrorGroup.HELPERS, TAG, "loadListItems", e);
                }
            }

            // Show the collected tasks in the list view
            DailyTasksArrayAdapterOld adapter = new DailyTasksArrayAdapterOld(
                    requireContext(),
                    tasks
            );

            // The new adapter replaces whatever the previous load showed.
            getListView().setAdapter(adapter);
        });
        loadMechanicalReports.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
