/*
 * Builds the side menu screen: it shows the user's name and a round avatar taken from
 * UserSingleton, makes this fragment the click listener of eleven image buttons, and routes every
 * click through onClick. onClick passes navigation-menu clicks to the base class. For a content
 * button it marks that button's icon as selected, resets the other icons, and asks the hosting
 * MainActivity to open the matching screen, start a sync or exit. modifyAvatar turns the stored
 * Base64 avatar into the 150x150 round bitmap shown in the header. The presenter is a
 * MenuFragmentPresenter built with the content resolver.
 */
package com.by.mato.rolan.dashboard.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;

import com.by.mato.rolan.R;
import com.by.mato.rolan.dashboard.contracts.IMenuFragmentContract;
import com.by.mato.rolan.dashboard.presenter.MenuFragmentPresenter;
import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.standard.ui.views.AbstractFragment;
import com.by.mato.rolan.startUp.view.MainActivity;
import com.by.mato.rolan.tools.view.ViewDSL;

public final class MenuFragment extends AbstractFragment<IMenuFragmentContract.Presenter>
        implements IMenuFragmentContract.View {
    /**
     * Tag string used when this fragment is added to or looked up in a fragment manager.
     */
    public final static String TAG = "MenuFragment";
    
    /**
     * Takes no arguments, because every displayed value is read from UserSingleton when the view
     * is laid out, not from a bundle.
     */
    public static MenuFragment newInstance() {
        return (new MenuFragment());
    }

    /**
     * The fragment must already be attached, since getContext() is null before attach and
     * getContentResolver() would then throw a NullPointerException.
     */
    @Override
    public IMenuFragmentContract.Presenter setPresenter() {
        return new MenuFragmentPresenter(this, getContext().getContentResolver());
    }

    @Override
    protected int getViewLayout() {
        return R.layout.fragment_menu;
    }

    @Override
    protected void setViewLayout(View view) {
        // The title comes from string resources, so it follows the device language.
        ViewDSL.Title.begin(view).setTitle(getResources().getString(R.string.menu_fragment_title));
        // First and last name are joined by a single space; Java string concatenation turns a null
        // part into the text "null" rather than failing.
        ViewDSL.Element
                .begin(view, R.id.full_name)
                .setTextView()
                .setText(UserSingleton.getFirstName() + " " + UserSingleton.getLastName());
        ViewDSL.Element
                .begin(view, R.id.company_name)
                .setTextView()
                .setText("Sample Utilities Ltd."); //TODO change
        // modifyAvatar can return null when there is no avatar or when the bytes do not decode,
        // and that null is what setBitmap receives.
        ViewDSL.Element
                .begin(view, R.id.avatar)
                .setImageView()
                .setBitmap(modifyAvatar(UserSingleton.getAvatar()));
        // This fragment becomes the listener of every button in the content group, which is how
        // all eleven reach onClick below. Each of the first ten starts with its outline icon, the
        // same drawable its deselect branch in onClick restores. The exit button alone is tinted
        // red, on both icon and text.
        ViewDSL.Group
                .begin(view, R.id.content)
                .setElement(R.id.btn_error_log)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_error)
                            .setText(getResources().getString(R.string.menu_fragment_error_log))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_sync)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_sync)
                            .setText(getResources().getString(R.string.menu_fragment_sync))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_about_app)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_info)
                            .setText(getResources().getString(R.string.menu_fragment_about_app))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_projects)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_project)
                            .setText(getResources().getString(R.string.menu_fragment_project))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_packages)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_package)
                            .setText(getResources().getString(R.string.menu_fragment_package))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_tasks)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_task)
                            .setText(getResources().getString(R.string.menu_fragment_task))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_calendar)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_calendar)
                            .setText(getResources().getString(R.string.menu_fragment_calendar))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_holidays_info)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_holiday)
                            .setText(getResources().getString(R.string.menu_fragment_holidays_info))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_permits_info)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_task)
                            .setText(getResources().getString(R.string.menu_fragment_permits_info))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_contacts)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_contacts)
                            .setText(getResources().getString(R.string.menu_fragment_contact))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement()
                .setElement(R.id.btn_exit_app)
                    .setButton()
                        .setImageButton()
                            .setIcon(R.drawable.ic_logout)
                            .setIconColour(getResources().getColor(R.color.red))
                            .setText(getResources().getString(R.string.menu_fragment_exit))
                            .setTextColor(getResources().getColor(R.color.red))
                        .endImageButton()
                        .setListener(this)
                    .endButton()
                .endElement();
    }

    /**
     * No options-menu layout is supplied for this fragment, and onItemMenuSelected below reports
     * every item as not handled.
     */
    @Override
    protected Integer getItemMenuLayout() {
        return null;
    }

    @Override
    protected boolean onItemMenuSelected(MenuItem item) {
        return false;
    }

    /**
     * Clicks come from two places. A view whose parent is the navigation_menu container goes to
     * the base class, and every other view is treated as a content button. A null view is ignored.
     * The parent is cast to View, so v must sit inside a View parent.
     */
    @Override
    public void onClick(View v) {
        if(v != null) {
            if(((View) v.getParent()).getId() == R.id.navigation_menu) {
                super.onClick(v);
            } else {
                // The buttons are tested one after another rather than with else-if, so one click
                // selects the pressed button and also deselects all the others. For example, a tap
                // on btn_tasks runs selectIcon on it, calls openTaskListFragment, and runs
                // deselectIcon for the other nine icon buttons. getActivity() is cast to
                // MainActivity, so the host must be that activity.
                if(v.getId() == R.id.btn_error_log) {
                    selectIcon(v, R.drawable.ic_error_filled);
                    ((MainActivity) getActivity()).openErrorLogFragment();
                } else {
                    // The other buttons are not children of v, so each one is found by searching
                    // the window's root view for its id.
                    deselectIcon(v.getRootView().findViewById(R.id.btn_error_log), R.drawable.ic_error);
                }
                // Sync starts a full sync instead of opening a screen, yet it still takes part in
                // the same select and deselect cycle.
                if(v.getId() == R.id.btn_sync) {
                    selectIcon(v, R.drawable.ic_sync);
                    ((MainActivity) getActivity()).executeFullSync();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_sync), R.drawable.ic_sync);
                }
                if(v.getId() == R.id.btn_about_app) {
                    selectIcon(v, R.drawable.ic_info_filled);
                    ((MainActivity) getActivity()).openAboutAppFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_about_app), R.drawable.ic_info);
                }
                if(v.getId() == R.id.btn_projects) {
                    selectIcon(v, R.drawable.ic_project_filled);
                    ((MainActivity) getActivity()).openProjectListFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_projects), R.drawable.ic_project);
                }
                if(v.getId() == R.id.btn_packages) {
                    selectIcon(v, R.drawable.ic_package_filled);
                    ((MainActivity) getActivity()).openPackageListFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_packages), R.drawable.ic_package);
                }
                if(v.getId() == R.id.btn_tasks) {
                    selectIcon(v, R.drawable.ic_task_filled);
                    ((MainActivity) getActivity()).openTaskListFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_tasks), R.drawable.ic_task);
                }
                if(v.getId() == R.id.btn_calendar) {
                    selectIcon(v, R.drawable.ic_calendar_filled);
                    ((MainActivity) getActivity()).openCalendarFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_calendar), R.drawable.ic_calendar);
                }
                if(v.getId() == R.id.btn_holidays_info) {
                    selectIcon(v, R.drawable.ic_holiday_filled);
                    ((MainActivity) getActivity()).openHolidaysInfoFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_holidays_info), R.drawable.ic_holiday);
                }
                if(v.getId() == R.id.btn_permits_info) {
                    selectIcon(v, R.drawable.ic_task_filled);
                    ((MainActivity) getActivity()).openPermitsInfoFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_permits_info), R.drawable.ic_task);
                }
                if(v.getId() == R.id.btn_contacts) {
                    selectIcon(v, R.drawable.ic_contacts_filled);
                    ((MainActivity) getActivity()).openContactListFragment();
                } else {
                    deselectIcon(v.getRootView().findViewById(R.id.btn_contacts), R.drawable.ic_contacts);
                }
                // Exit has no icon to toggle, and by the time this branch runs every other icon
                // has already been reset by the branches above.
                if(v.getId() == R.id.btn_exit_app) {
                    ((MainActivity) getActivity()).exitApplication();
                }
            }
        }
    }

    /**
     * Decodes the Base64 avatar and crops it into a 150x150 circle. Returns null if BitmapFactory
     * cannot decode the bytes, or when the user has no avatar. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    private Bitmap modifyAvatar(String encodedAvatar) {
        if (encodedAvatar == null)
            return null;
        byte[] avatarInByte = Base64.decode(encodedAvatar, Base64.DEFAULT);
        // The whole array is decoded at full resolution and only scaled down to 150x150
        // afterwards.
        Bitmap avatar = BitmapFactory.decodeByteArray(avatarInByte, 0, avatarInByte.length);
        if(avatar != null) {
            // ARGB_8888 keeps an alpha channel and a new bitmap starts fully transparent, so the
            // corners outside the circle stay see-through.
            Bitmap avatarCircle = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);

            Path path = new Path();
            // Centre (75, 75) and radius 75 make the circle touch all four edges of the 150x150
            // bitmap.
            path.addCircle(((float) 150) / 2, ((float) 150) / 2,
                    ((float) 150) / 2, Path.Direction.CW);

            Canvas canvas = new Canvas(avatarCircle);
            // The clip has to be set before drawing, because drawing first would fill the whole
            // square.
            canvas.clipPath(path);
            // A null source rect scales the entire image into the 150x150 destination without
            // keeping its aspect ratio. A 300x200 image is halved horizontally and shrunk to three
            // quarters vertically, so non-square avatars come out stretched.
            canvas.drawBitmap(avatar, null, new Rect(0, 0, 150, 150), null);
            return avatarCircle;
        } else {
            return null;
        }
    }
}
