/*
 * Draws the rows of the left navigation menu from LeftMenuItemData items. It uses one row layout
 * with three sections: a user header, a section title and a menu entry. The overrides give the
 * base adapter the layout, a fresh holder and the view lookups, and setItemData then shows one
 * section per item and fills it. The header shows the current user's name, the company name from
 * BuildConfig and an avatar decoded from a Base64 string into a round bitmap.
 */
package com.by.mato.rolan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.by.mato.rolan.dataObjects.UserSingleton;
import com.by.mato.rolan.enums.LeftMenuItems;
import com.by.mato.rolan.standard.ui.listAdapters.AbstractArrayAdapter;
import com.by.mato.rolan.standard.ui.listAdapters.filters.NoFilter;

import java.util.ArrayList;

public final class LeftMenuArrayAdapter extends AbstractArrayAdapter<LeftMenuArrayAdapter.ViewHolder, LeftMenuItemData, NoFilter> {

    /**
     * Holds the views of all three sections, because every row inflates the same layout whatever
     * kind of item it shows.
     */
    public static class ViewHolder {
        private RelativeLayout userInfo;
        private ImageView avatar;
        private TextView fullName;
        private LinearLayout listTitle;
        private TextView title;
        private TextView companyName;
        private LinearLayout listItem;
        private ImageView icon;
        private TextView itemName;
    }

    public LeftMenuArrayAdapter(Context context, ArrayList<LeftMenuItemData> objects) {
        super(context, objects);
    }

    @Override
    protected ViewHolder setViewHolder() {
        return new ViewHolder();
    }

    /**
     * Looks up every view of the row once. Each id must exist in left_menu_row, or the field stays
     * null and setItemData fails when it uses it.
     */
    @Override
    protected void getItemViews(View convertView) {
        //user info
        getViewHolder().userInfo = (RelativeLayout) convertView.findViewById(R.id.user_info);
        getViewHolder().avatar = (ImageView) convertView.findViewById(R.id.avatar);
        getViewHolder().fullName = (TextView) convertView.findViewById(R.id.full_name);

        getViewHolder().listTitle = (LinearLayout) convertView.findViewById(R.id.list_title);
        getViewHolder().title = (TextView) convertView.findViewById(R.id.title);
        getViewHolder().companyName = (TextView) convertView.findViewById(R.id.company_name);

        getViewHolder().listItem = (LinearLayout) convertView.findViewById(R.id.list_item);
        getViewHolder().icon = (ImageView) convertView.findViewById(R.id.icon);
        getViewHolder().itemName = (TextView) convertView.findViewById(R.id.item_mame);
    }

    @Override
    protected void setItemData(View convertView, LeftMenuItemData item, int index) {
        // Each branch hides the two row sections it does not use. A title is any item without an
        // image id. A recycled row may have been of another kind, so all three are shown first.
        getViewHolder().userInfo.setVisibility(View.VISIBLE);
        getViewHolder().listTitle.setVisibility(View.VISIBLE);
        getViewHolder().listItem.setVisibility(View.VISIBLE);
        // USER_DATA is tested before the image-id check, so the header is chosen for it whatever
        // image id that entry carries.
        if (item.getItem().equals(LeftMenuItems.USER_DATA)) {
            getViewHolder().listTitle.setVisibility(View.GONE);
            getViewHolder().listItem.setVisibility(View.GONE);

            // getAvatar gives null for a missing or undecodable avatar, and setImageBitmap(null)
            // leaves the image view empty.
            getViewHolder().avatar.setImageBitmap(getAvatar(UserSingleton.getAvatar()));
            getViewHolder().fullName.setText(UserSingleton.getUserData().getFullName());
            getViewHolder().companyName.setText(BuildConfig.COMPANY_NAME);
        } else if (item.getItem().getImageId() == null) {//prikazujem title
            getViewHolder().userInfo.setVisibility(View.GONE);
            getViewHolder().listItem.setVisibility(View.GONE);

            // Titles show the enum entry's own text, not the optional title string held by
            // LeftMenuItemData.
            getViewHolder().title.setText(item.getItem().getText());
        } else {
            getViewHolder().userInfo.setVisibility(View.GONE);
            getViewHolder().listTitle.setVisibility(View.GONE);

            // Both colours are set every time, because a recycled entry may still carry the blue
            // of a row that was selected earlier.
            if (item.isSelected()) {
                getViewHolder().listItem.setBackgroundColor(getContext().getResources().getColor(R.color.blue, null));
            } else {
                getViewHolder().listItem.setBackgroundColor(getContext().getResources().getColor(R.color.transparent, null));
            }

            if (item.getItem().getImageId() != null) {
                getViewHolder().icon.setImageResource(item.getItem().getImageId());
            } else {
                getViewHolder().icon.setVisibility(View.GONE);
            }
            getViewHolder().itemName.setText(item.getItem().getText());
        }
    }

    /**
     * Decodes a Base64 image and draws it stretched into a 180 by 180 circle. Returns null when
     * the bytes are not a decodable image, or when the user has no avatar.
     */
    private Bitmap getAvatar(String avatarStr) {
        Bitmap bitmap;
        Bitmap output = null;
        if (avatarStr == null)
            return null;

        // Base64.DEFAULT tolerates line breaks in the string. Input that is not valid Base64 makes
        // decode throw IllegalArgumentException, which this method does not catch.
        byte[] decodedString = Base64.decode(avatarStr, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a supported image, which leaves
        // output null.
        bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        if (bitmap != null) {
            final int imageSize = 180;
            output = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(output);
            Path path = new Path();
            // The centre is (180 - 1) / 2 = 89.5 on both axes and the radius is min(180, 180) / 2
            // = 90. The clip therefore spans from -0.5 to 179.5 and touches every edge of the
            // square.
            path.addCircle(((float) (imageSize - 1)) / 2,
                    ((float) (imageSize - 1)) / 2,
                    (Math.min(((float) imageSize),
                            ((float) imageSize)) / 2),
                    Path.Direction.CCW);

            canvas.clipPath(path);
            Bitmap _bmp = bitmap;
            // The source rect is the whole image and the target is the whole square, so aspect is
            // not kept: a 360 by 240 image is scaled by 0.5 across and 0.75 down.
            canvas.drawBitmap(_bmp, new Rect(0, 0, _bmp.getWidth(), _bmp.getHeight()), new Rect(0, 0, imageSize, imageSize), null);
        }
        return output;
    }

    /**
     * Returns null, so no filter object is built for the menu items.
     */
    @Override
    protected NoFilter getFilter(ArrayList<LeftMenuItemData> objects) {
        return null;
    }

    @Override
    protected int getItemLayout() {
        // One layout serves all three row kinds; setItemData hides the sections a row does not
        // use.
        return R.layout.left_menu_row;
    }
}
