/*
 * Shows a support screen with a fixed phone number and e-mail address and turns taps on its two
 * buttons into an outgoing call or an e-mail draft. setViewLayout fills the title and texts and
 * registers the fragment as the buttons' click listener, so both taps arrive in onClick. The call
 * path needs the CALL_PHONE permission: if it is granted the call starts, otherwise the permission
 * is requested and nothing is dialled on that tap. Failures on either path are written to the
 * error log instead of being thrown.
 */
package com.by.mato.rolan.support;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.NavigationDrawerActivity;
import com.by.mato.rolan.R;
import com.by.mato.rolan.enums.ErrorGroup;
import com.by.mato.rolan.errorLog.model.heleprs.ErrorLogHelper;
import com.by.mato.rolan.standard.contracts.IStandardFragmentContract;
import com.by.mato.rolan.standard.presenters.StandardFragmentPresenter;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class CallSupportFragment extends AbstractFragment<IStandardFragmentContract.Presenter>
		implements IStandardFragmentContract.View {
	/**
	 * Passed as the class name in each error report written by onClick.
	 */
	public static final String TAG = "CallSupportFragment";

	private static final String CALL_NUMBER = "+000 00 000 000";
	private static final String EMAIL = "support@helpdesk.example";

	public static CallSupportFragment newInstance() {
		return new CallSupportFragment();
	}

	@Override
	protected int getViewLayout() {
		return R.layout.call_support_fragment;
	}

	@Override
	public IStandardFragmentContract.Presenter setPresenter() {
		// Uses requireContext, so it only works while the fragment is attached; otherwise
		// requireContext throws IllegalStateException.
		return new StandardFragmentPresenter(this, requireContext().getContentResolver());
	}

	@Override
	protected boolean onItemMenuSelected(MenuItem menuItem) {
		// Returns false for every menu item, so this fragment handles none of them.
		return false;
	}

	@Override
	protected void setViewLayout(View view) {
		ViewDSL.Title.begin(view)
				.setTitle(getResources().getString(R.string.support_fragment_fragment_title));

		ViewDSL.Element.begin(view, R.id.btn_call).setListener(this);
		ViewDSL.Element.begin(view, R.id.btn_send).setListener(this);

		// The same constants shown here also build the tel: and mailto: URIs, so what the user
		// reads is what gets dialled or addressed.
		ViewDSL.Element.begin(view, R.id.phone_number).setTextView().setText(CALL_NUMBER);
		ViewDSL.Element.begin(view, R.id.email).setTextView().setText(EMAIL);
	}

	@Override
	protected Integer getItemMenuLayout() {
		return null;
	}

	@Override
	public void onClick(View view) {
		if (view != null) {
			if (view.getId() == R.id.btn_call) {
				try {
					if (ContextCompat.checkSelfPermission(requireContext(),
							Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(Intent.ACTION_CALL);
						intent.setData(Uri.parse("tel:" + CALL_NUMBER));
						// Starts the call only when some app can handle the intent; with no such
						// app the tap silently does nothing.
						if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
							requireContext().startActivity(intent);
						}
					} else {
						// Only asks for the permission; the request code lets the host activity
						// recognise the result, and no call is placed on this tap.
						ActivityCompat.requestPermissions(
								requireActivity(),
								new String[]{Manifest.permission.CALL_PHONE},
								NavigationDrawerActivity.PermissionConstants.PERMISSION_CALL_PHONE);
					}
				} catch (Exception e) {
					ErrorLogHelper.reportError(
							requireContext().getContentResolver(),
							ErrorGroup.PERMISSIONS,
							TAG,
							"onClick btn_call",
							e);
				}
			} else if (view.getId() == R.id.btn_send) {
				try {
					// ACTION_SENDTO with a mailto: URI limits the handlers to e-mail apps, and the
					// same resolve check as the call path guards the start.
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:" + EMAIL));
					if (intent.resolveActivity(requireContext().getPackageManager()) != null) {
						requireContext().startActivity(intent);
					}
				} catch (Exception e) {
					ErrorLogHelper.reportError(
							requireContext().getContentResolver(),
							ErrorGroup.PERMISSIONS,
							TAG,
							"onClick btn_send",
							e);
				}
			} else {
				super.onClick(view);
			}
		}
	}
}
