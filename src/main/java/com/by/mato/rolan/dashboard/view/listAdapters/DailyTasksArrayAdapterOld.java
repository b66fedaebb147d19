/*
 * Fills each row of a dashboard list from a DailyTaskData item, using the item_daily_task_old
 * layout. getItemViews looks up the row's widgets and stores them in the holder given by
 * getViewHolder(). setItemData then writes into those same holder fields: colours, titles, a
 * working-time line chosen by the task's status, a live clock-in counter for tasks in progress,
 * icons for pictures, documents and comments, and a task-type label. The holder also keeps the
 * running Timer, so a later bind through the same holder can stop it.
 */
package com.by.mato.rolan.dashboard.view.listAdapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.model.dataObjects.DailyTaskData;
import com.by.mato.rolan.planningModule.enums.StandardStatus;
import com.by.mato.rolan.planningModule.enums.TaskType;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;
import com.by.mato.rolan.tools.dateTime.DateTools;
import com.by.mato.rolan.tools.dateTime.TimeFormat;
import com.by.mato.rolan.tools.dateTime.Timer;
import com.by.mato.rolan.tools.view.ViewDSL;

import java.util.ArrayList;

public final class DailyTasksArrayAdapterOld extends AbstractArrayAdapter<
        DailyTasksArrayAdapterOld.ViewHolder, DailyTaskData, NoFilter> {

  /**
   * Constructor.
   *
   * @param context Current context.
   * @param items   List of item to fill in adapter.
   */
  public DailyTasksArrayAdapterOld(final Context context,
                                   final ArrayList<DailyTaskData> items) {
    super(context, items);
  }

  @Override
  protected ViewHolder setViewHolder() {
    // A fresh holder whose view fields stay null until getItemViews fills them.
    return new ViewHolder();
  }

  @Override
  protected int getItemLayout() {
    return R.layout.item_daily_task_old;
  }

  @Override
  protected void getItemViews(final View itemView) {
    // Each id must exist in item_daily_task_old, because setItemData calls methods on every one of
    // these fields without checking for null.
    getViewHolder().id = itemView.findViewById(R.id.id);
    getViewHolder().backgroundColour = itemView.findViewById(R.id.linear_layout_colour);
    getViewHolder().title = itemView.findViewById(R.id.title);
    getViewHolder().subTitleOne = itemView.findViewById(R.id.sub_title_one);
    getViewHolder().subTitleTwo = itemView.findViewById(R.id.sub_title_two);
    getViewHolder().timeIntervalIcon = itemView.findViewById(R.id.time_interval_icon);
    getViewHolder().workInterval = itemView.findViewById(R.id.work_interval);
    getViewHolder().timerView = itemView.findViewById(R.id.timer_view);
    getViewHolder().counter = itemView.findViewById(R.id.counter);
    getViewHolder().task_type = itemView.findViewById(R.id.task_type);
    getViewHolder().pictures = itemView.findViewById(R.id.images);
    getViewHolder().documents = itemView.findViewById(R.id.documents);
    getViewHolder().comment = itemView.findViewById(R.id.comment);
    getViewHolder().clockStatus = itemView.findViewById(R.id.clock_status);
  }

  @Override
  protected void setItemData(final View itemView, final DailyTaskData itemData, int position) {
    // These defaults are set first: a white background and a red clock-status strip. Only the
    // IN_PROGRESS, FINISHED and CLOSED branches below override them.
    getViewHolder().backgroundColour
            .setBackgroundColor(this.getContext().getResources().getColor(R.color.white));
    getViewHolder().clockStatus
            .setBackgroundColor(this.getContext().getResources().getColor(R.color.red));

    getViewHolder().id.setText(String.valueOf(itemData.getId()));
    getViewHolder().title.setText(itemData.getTitle());

    // A missing subtitle is made INVISIBLE rather than GONE, so it keeps its space in the row. A
    // present one is explicitly made visible again in case the view was hidden by an earlier bind.
    if (itemData.getTextLineOne() == null) {
      getViewHolder().subTitleOne.setVisibility(View.INVISIBLE);
    } else {
      getViewHolder().subTitleOne.setVisibility(View.VISIBLE);
      getViewHolder().subTitleOne.setText(itemData.getTextLineOne());
    }

    if (itemData.getTextLineTwo() == null) {
      getViewHolder().subTitleTwo.setVisibility(View.INVISIBLE);
    } else {
      getViewHolder().subTitleTwo.setVisibility(View.VISIBLE);
      getViewHolder().subTitleTwo.setText(itemData.getTextLineTwo());
    }

    // The counter and timer area start hidden, and any timer the holder kept from an earlier bind
    // is stopped. Only the IN_PROGRESS branch with a clock-in time shows them again.
    getViewHolder().timerView.setVisibility(View.INVISIBLE);
    getViewHolder().counter.setVisibility(View.INVISIBLE);
    if (getViewHolder().timer != null) {
      getViewHolder().timer.stopTimer();
    }

    // The status branches share this builder to compose the working-time text from localized
    // labels and times.
    StringBuilder builder = new StringBuilder();
    // A status without a case here leaves workInterval and its icon as they were.
    switch (itemData.getStatus()) {
      case PRIORITY:
      case DAILY:
        // Priority and daily tasks show the all-day text, and their interval icon is not set here.
        getViewHolder().workInterval.setText(this.getContext().getResources()
                .getString(R.string.text_all_day));
        break;
      case SCHEDULED:
        getViewHolder().timeIntervalIcon.setImageDrawable(this.getContext().getResources()
                .getDrawable(R.drawable.ic_timer_green_48dp));
        // The result reads as the from-label, start time, to-label and end time, each separated by
        // a single space.
        builder.append(this.getContext().getResources().getString(R.string.time_from_all));
        builder.append(" ");
        builder.append(formatTime(itemData.getScheduleFrom()));
        builder.append(" ");
        builder.append(this.getContext().getResources().getString(R.string.time_to_all));
        builder.append(" ");
        builder.append(formatTime(itemData.getScheduleTo()));
        getViewHolder().workInterval.setText(builder.toString());
        builder.setLength(0);
        break;
      case IN_PROGRESS:

        // A new Timer replaces the holder's previous one, which was already stopped above.
        getViewHolder().timer = new Timer();
        if (itemData.getClockInTime() != null) {
          // The clock-in string is parsed with the same pattern formatTime uses. Each tick writes
          // hours and minutes into the counter and makes it visible, so the counter stays hidden
          // until the first tick.
          getViewHolder().timer.startTimer(
                  DateTools.parseDate("yyyy-MM-dd HH:mm:ss", itemData.getClockInTime()),
                  getViewHolder().counter, ((textView, hours, minutes, seconds) -> {
                    textView.setText(TimeFormat.formatTime(hours, minutes));
                    textView.setVisibility(View.VISIBLE);
                  }));
          getViewHolder().timerView.setVisibility(View.VISIBLE);
        }

        getViewHolder().backgroundColour
                .setBackgroundColor(this.getContext().getResources().getColor(R.color.light_green));
        getViewHolder().clockStatus.setBackgroundColor(this.getContext().getResources()
                .getColor(R.color.green_v2));
        getViewHolder().timeIntervalIcon.setImageDrawable(this.getContext().getResources()
                .getDrawable(R.drawable.ic_timer_green_48dp));
        // Without a clock-in time only the in-progress label shows. With one, the line reads the
        // from-label followed by the clock-in time.
        if (itemData.getClockInTime() == null) {
          builder.append(this.getContext().getResources().getString(R.string.in_progress_all));
        } else {
          builder.append(this.getContext().getResources().getString(R.string.time_from_all));
          builder.append(" ");
          builder.append(formatTime(itemData.getClockInTime()));
        }
        getViewHolder().workInterval.setText(builder.toString());
        break;
      case FINISHED:
        // Stops the holder's timer once more; when non-null it was already stopped before the
        // switch.
        if (getViewHolder().timer != null) {
          getViewHolder().timer.stopTimer();
        }
        getViewHolder().backgroundColour.setBackgroundColor(this.getContext()
                .getResources().getColor(R.color.light_orange));
        getViewHolder().clockStatus
                .setBackgroundColor(this.getContext().getResources().getColor(R.color.orange));
        getViewHolder().timeIntervalIcon.setImageDrawable(this.getContext().getResources()
                .getDrawable(R.drawable.ic_timer_green_48dp));
        // Finished and closed tasks use the same from/to line with clock-in and clock-out times.
        // They differ only in the clock-status colour: orange here, black for CLOSED.
        builder.append(this.getContext().getResources().getString(R.string.time_from_all));
        builder.append(" ");
        builder.append(formatTime(itemData.getClockInTime()));
        builder.append(" ");
        builder.append(this.getContext().getResources().getString(R.string.time_to_all));
        builder.append(" ");
        builder.append(formatTime(itemData.getClockOutTime()));
        getViewHolder().workInterval.setText(builder.toString());
        builder.setLength(0);

        break;
      case CLOSED:
        getViewHolder().backgroundColour.setBackgroundColor(this.getContext()
                .getResources().getColor(R.color.light_orange));
        getViewHolder().clockStatus
                .setBackgroundColor(this.getContext().getResources().getColor(R.color.black));
        getViewHolder().timeIntervalIcon.setImageDrawable(this.getContext().getResources()
                .getDrawable(R.drawable.ic_timer_green_48dp));
        builder.append(this.getContext().getResources().getString(R.string.time_from_all));
        builder.append(" ");
        builder.append(formatTime(itemData.getClockInTime()));
        builder.append(" ");
        builder.append(this.getContext().getResources().getString(R.string.time_to_all));
        builder.append(" ");
        builder.append(formatTime(itemData.getClockOutTime()));
        getViewHolder().workInterval.setText(builder.toString());
        builder.setLength(0);
        break;
    }
    // Clears whatever a branch left in the builder, such as the IN_PROGRESS text.
    builder.setLength(0);

    // The attachment and comment icons use GONE, so absent ones give up their space in the row.
    if (itemData.hasPictures()) {
      getViewHolder().pictures.setVisibility(View.VISIBLE);
    } else {
      getViewHolder().pictures.setVisibility(View.GONE);
    }

    if (itemData.hasDocuments()) {
      getViewHolder().documents.setVisibility(View.VISIBLE);
    } else {
      getViewHolder().documents.setVisibility(View.GONE);
    }

    if (itemData.hasComment()) {
      getViewHolder().comment.setVisibility(View.VISIBLE);
    } else {
      getViewHolder().comment.setVisibility(View.GONE);
    }

    // The task-type badge background is set only when there is no mechanical report. It is light
    // green when the task's status id equals StandardStatus.FINISHED and light blue otherwise;
    // with a report it keeps whatever background it had.
    if (itemData.getMechanicalReport() == null) {
      if (itemData.getTask().getStatusId() == StandardStatus.FINISHED.getValue()) {
        ViewDSL.Element.begin(itemView, R.id.task_type)
                .setTextView()
                .setBackground(this.getContext().getDrawable(R.drawable.shape_rectangle_light_green_solid));

      } else {
        ViewDSL.Element.begin(itemView, R.id.task_type)
                .setTextView()
                .setBackground(this.getContext().getDrawable(R.drawable.shape_rectangle_light_blue));

      }
    }

    // The numeric type is mapped to a TaskType, and the label comes from that constant's getText.
    // A type without a case here leaves the previous label.
    switch (TaskType.getByValue(itemData.getType())) {
      case BASIC_TASK:
        getViewHolder().task_type.setText(TaskType.BASIC_TASK.getText());
        break;
      case SERVICE_TASK:
        getViewHolder().task_type.setText(TaskType.SERVICE_TASK.getText());
        break;
      case MECHANICAL_REPORT:
        getViewHolder().task_type.setText(TaskType.MECHANICAL_REPORT.getText());
        break;
    }
  }

  /**
   * All status branches use this: it passes a yyyy-MM-dd HH:mm:ss string to
   * DateTools.getTimeFromString and returns its result.
   */
  private String formatTime(final String value) {
    return DateTools.getTimeFromString("yyyy-MM-dd HH:mm:ss", value);
  }

  @Override
  protected NoFilter getFilter(final ArrayList<DailyTaskData> originalData) {
    // Supplies no filter object for this adapter.
    return null;
  }

  /**
   * Daily task holder class.
   */
  public static class ViewHolder {
    private TextView id;
    private LinearLayout backgroundColour;
    private TextView title;
    private TextView subTitleOne;
    private TextView subTitleTwo;
    private ImageView timeIntervalIcon;
    private TextView workInterval;
    private LinearLayout timerView;
    private TextView counter;
    private TextView task_type;
    private ImageView pictures;
    private ImageView documents;
    private ImageView comment;
    private View clockStatus;

    /**
     * Timer of the row currently bound through this holder, kept so the next bind can stop it
     * before starting another.
     */
    private Timer timer;
  }

}
