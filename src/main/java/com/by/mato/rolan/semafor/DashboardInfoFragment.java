/*
 * Shows three tiles in a grid for one employee: the last clock-in time, a progress value and the
 * number of new messages. setAdapter rebuilds the whole grid from the content providers. It runs
 * once the view exists, at each minute boundary while the fragment is resumed, and whenever a
 * REFRESH_DASHBOARD_INFO broadcast arrives. MessagesViewer sends that broadcast when it is
 * destroyed. onResume starts both the minute loop and the receiver, and onPause stops both, so
 * refreshes only happen between those two calls.
 */
package com.by.mato.rolan.semafor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.by.mato.rolan.R;
import com.by.mato.rolan.clockInModule.helpers.WorkIntervalHelper;
import com.by.mato.rolan.firebaseCloudMessaging.helpers.MessagesHelper;
import com.by.mato.rolan.listadapters.SemaforWidget;
import com.by.mato.rolan.listadapters.SemaforWidgetAdapter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class DashboardInfoFragment extends Fragment {

	public final static String TAG = "DashboardInfoFragment";
	/**
	 * Action string shared with MessagesViewer, which broadcasts it so the message tile is rebuilt
	 * with the new count.
	 */
	public static final String REFRESH_DASHBOARD_INFO = "com.by.mato.rolan.semafor.DashboardInfoFragment.REFRESH_DASHBOARD_INFO";

	private static final String ARG_EMPLOYEE_ID = "employeeId";

	private int employeeId;
	private GridView gridView;
	private BroadcastReceiver broadcastReceiver;

	private final Handler handler = new Handler();

	/**
	 * The arguments bundle wins over the field, and the field is only a fallback when there are no
	 * arguments or the key is missing. The framework restores arguments when it recreates a
	 * fragment, while a plain field goes back to 0.
	 */
	private int getEmployeeId() {
		Bundle args = getArguments();
		return args != null ? args.getInt(ARG_EMPLOYEE_ID, employeeId) : employeeId;
	}

	private BroadcastReceiver getBroadcastReceiver() {
		return broadcastReceiver;
	}

	/**
	 * Writes the id to both the field and the arguments, so getEmployeeId returns it before and
	 * after recreation.
	 */
	public DashboardInfoFragment newInstance(int id) {
		DashboardInfoFragment fragment = new DashboardInfoFragment();
		fragment.employeeId = id;
		Bundle args = new Bundle();
		args.putInt(ARG_EMPLOYEE_ID, id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.semafor_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// gridView must be assigned before setAdapter runs below, and before any later refresh
		// reaches it.
		gridView = view.findViewById(R.id.gridView);
		// Spacing values are in pixels.
		gridView.setHorizontalSpacing(5);
		gridView.setVerticalSpacing(5);
		gridView.setOnItemClickListener((parent, view1, position, id) -> {
			// Position 2 is the messages widget, the third one added in buildWidgets. If the order
			// of the list changes, this index must change with it.
			if (position == 2) {
				getActivity().startActivity(new Intent(getActivity(), MessagesViewer.class));
			}
		});
		// First fill, so the grid is not empty until the first minute tick.
		setAdapter();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refresh at the start of every minute
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The re-post comes before the refresh and aims at the next whole minute. For
				// example, at 42,300 ms past a minute, 60000 - 42300 gives a 17,700 ms delay.
				handler.postDelayed(this, 60000 - System.currentTimeMillis() % 60000);
				handlerTasks();
			}
		});

		// A new receiver is created on every resume and kept in the field, so onPause unregisters
		// the same instance that was registered.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setAdapter();
			}
		};

		getActivity().registerReceiver(getBroadcastReceiver(), new IntentFilter(REFRESH_DASHBOARD_INFO));
	}

	@Override
	public void onPause() {
		super.onPause();
		// A null token removes every pending post on this handler, which ends the self-reposting
		// minute loop.
		handler.removeCallbacksAndMessages(null);
		getActivity().unregisterReceiver(getBroadcastReceiver());
	}

	private void handlerTasks() {
		setAdapter();
	}

	/**
	 * Skips the refresh when the fragment has no activity, for example after detaching while a
	 * tick or broadcast is still pending. Otherwise it builds a new adapter each time instead of
	 * updating the old one.
	 */
	private void setAdapter() {
		if (getActivity() != null) {
			SemaforWidgetAdapter adapter = new SemaforWidgetAdapter(getActivity(), buildWidgets());
			gridView.setAdapter(adapter);
		}
	}

	private ArrayList<SemaforWidget> buildWidgets() {
		// Returns null when detached. setAdapter checks the same condition first, so the null is
		// never handed to the adapter.
		if (getActivity() != null) {
			ArrayList<SemaforWidget> list = new ArrayList<>();
			String lastClockInTime = WorkIntervalHelper.getClockInTimeByEmployeeId(getActivity().getContentResolver(), getEmployeeId());

			// When there is no clock-in time for the employee, the tile shows the
			// employee_clock_out_all string instead.
			SemaforWidget w0 = new SemaforWidget(R.drawable.ic_timer,
							lastClockInTime != null ? lastClockInTime : getContext().getResources().getString(R.string.employee_clock_out_all),
							null,
							null,
							getContext().getResources().getColor(R.color.white),
							getContext().getResources().getColor(R.color.light_red)
			);
			list.add(w0);//Ura prijave

			DecimalFormat df = new DecimalFormat("#.#");
			df.setRoundingMode(RoundingMode.DOWN);
			SemaforWidget w1 = new SemaforWidget(R.drawable.ic_progress_outline,
					"0 %",
					null,
					null,
					getContext().getResources().getColor(R.color.white),
					getContext().getResources().getColor(R.color.light_blue));
			list.add(w1);//Napredek

			SemaforWidget w2 = new SemaforWidget(R.drawable.ic_message,
					getNumberOfNewMessages(),
					null,
					null,
					getContext().getResources().getColor(R.color.white),
					getContext().getResources().getColor(R.color.light_purple));
			list.add(w2);//st. novih sporocil

			return list;
		}
		return null;
	}

	/**
	 * Picks a string resource by count. 1 uses the singular form and 2 the dual form. 0 and
	 * anything from 5 up use plural_b, and 3 or 4 fall through to plural_a. For example, 3 gives
	 * "3 " followed by the plural_a text.
	 */
	private String getNumberOfNewMessages() {
		StringBuilder sb = new StringBuilder();
		int numberOfMessages = MessagesHelper.countNewMessages(getActivity().getContentResolver());
		if (numberOfMessages == 0 || numberOfMessages >= 5) {
			sb.append(numberOfMessages);
			sb.append(" ");
			sb.append(getResources().getString(R.string.text_new_message_plural_b));
		} else if (numberOfMessages == 1) {
			sb.append(numberOfMessages);
			sb.append(" ");
			sb.append(getResources().getString(R.string.text_new_message_singular));
		} else if (numberOfMessages == 2) {
			sb.append(numberOfMessages);
			sb.append(" ");
			sb.append(getResources().getString(R.string.text_new_message_dual));
		} else {
			sb.append(numberOfMessages);
			sb.append(" ");
			sb.append(getResources().getString(R.string.text_new_message_plural_a));
		}
		return sb.toString();
	}
}
