package com.DordaLix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.DordaLix.net.ContactItem;

import java.util.ArrayList;

/**
 * The selector's rows: each ContactItem's name and a check box showing whether it is selected.
 * Rows are recycled through an ItemViewHolder kept in the view's tag.
 */
final class ContactListAdapter extends BaseAdapter {

	ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	private SelectorActivity activity;

	ContactListAdapter(SelectorActivity activity, Context c, ArrayList items) {
		this.activity = activity;
		this.items = items;
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int id) {
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		ContactItem item = (ContactItem) items.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.contact_list_item, null);
			holder = new ItemViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.contactListItemName);
			// The check box is not focusable, so a tap reaches the list's item click listener.
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactListItemCheck);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.title.setText(item.displayName);
		holder.checkBox.setChecked(item.selected);
		return convertView;
	}
}
