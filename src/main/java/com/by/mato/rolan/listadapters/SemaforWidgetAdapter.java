/*
 * Binds SemaforWidget items to rows inflated from semafor_widget_row. The constructor passes the
 * items to ArrayAdapter and builds a private list that getView reads by position. getView inflates
 * a row only when no recycled view is given, and caches its fourteen child views in a ViewHolder
 * kept as the view's tag. On each call it resets visibility so only the first text line shows,
 * then fills the icon, background color, text and text color from the item.
 */
package com.by.mato.rolan.listadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.mato.rolan.R;

import java.util.ArrayList;
import java.util.List;

public class SemaforWidgetAdapter extends ArrayAdapter<SemaforWidget> {
	private List<SemaforWidget> list;
	
	public SemaforWidgetAdapter(Context context, List<SemaforWidget> stMest) {
		super(context, R.layout.semafor_widget_row, stMest);
		this.list = new ArrayList<SemaforWidget>(stMest);
		this.list.addAll(stMest);
	}
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// attachToRoot is false: the parent only supplies layout parameters, and the list adds
			// the row itself.
			convertView = inflater.inflate(R.layout.semafor_widget_row, parent, false);
			holder.background = (LinearLayout) convertView.findViewById(R.id.layout_background);
			holder.iconImageView = (ImageView) convertView.findViewById(R.id.icon_image_view);
			holder.lineOneViewBlock = (LinearLayout) convertView.findViewById(R.id.line_one_view_block);
			holder.lineOneBlockViewIcon = (ImageView) convertView.findViewById(R.id.line_one_block_view_icon);
			holder.lineOneBlockViewText = (TextView) convertView.findViewById(R.id.line_one_block_view_text);
			holder.lineTwoViewBlock = (LinearLayout) convertView.findViewById(R.id.line_two_view_block);
			holder.lineTwoBlockViewIcon = (ImageView) convertView.findViewById(R.id.line_two_block_view_icon);
			holder.lineTwoBlockViewText = (TextView) convertView.findViewById(R.id.line_two_block_view_text);
			holder.lineThreeViewBlock = (LinearLayout) convertView.findViewById(R.id.line_three_view_block);
			holder.lineThreeBlockViewIcon = (ImageView) convertView.findViewById(R.id.line_three_block_view_icon);
			holder.lineThreeBlockViewText = (TextView) convertView.findViewById(R.id.line_three_block_view_text);
			holder.lineFourViewBlock = (LinearLayout) convertView.findViewById(R.id.line_four_view_block);
			holder.lineFourBlockViewIcon = (ImageView) convertView.findViewById(R.id.line_four_block_view_icon);
			holder.lineFourBlockViewText  = (TextView) convertView.findViewById(R.id.line_four_block_view_text);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its ViewHolder, so no findViewById lookups are
			// repeated.
			holder = (ViewHolder) convertView.getTag();
		}

		holder.iconImageView.setImageResource(list.get(position).getSlikaResource());
		// Visibility is reset on every call rather than only at inflation, because a recycled row
		// may arrive in any state; only the line-one block is shown, without its icon, and blocks
		// two to four stay hidden.
		holder.lineOneViewBlock.setVisibility(View.VISIBLE);
		holder.lineOneBlockViewIcon.setVisibility(View.GONE);
		holder.lineTwoViewBlock.setVisibility(View.GONE);
		holder.lineThreeViewBlock.setVisibility(View.GONE);
		holder.lineFourViewBlock.setVisibility(View.GONE);
		// The Integer from getOzadjeColor is unboxed to a packed ARGB color int; the text color
		// below is applied the same way.
		holder.background.setBackgroundColor(list.get(position).getOzadjeColor());
		holder.lineOneBlockViewText.setText(list.get(position).getTextLineOne());
		holder.lineOneBlockViewText.setTextColor(list.get(position).getTextColor());
		return convertView;
	}
	
	/**
	 * Caches the row's views after the first inflation; it is stored with setTag and read back
	 * with getTag.
	 */
	private static class ViewHolder {
		LinearLayout background;
		ImageView iconImageView;
		LinearLayout lineOneViewBlock;
		ImageView lineOneBlockViewIcon;
		TextView lineOneBlockViewText;
		LinearLayout lineTwoViewBlock;
		ImageView lineTwoBlockViewIcon;
		TextView lineTwoBlockViewText;
		LinearLayout lineThreeViewBlock;
		ImageView lineThreeBlockViewIcon;
		TextView lineThreeBlockViewText;
		LinearLayout lineFourViewBlock;
		ImageView lineFourBlockViewIcon;
		TextView lineFourBlockViewText;
	}
}
