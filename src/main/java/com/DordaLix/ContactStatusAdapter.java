/*
 * List adapter that shows each ContactItem as a row with its display name and icon resource, using
 * the contact_status_item layout. A new row is inflated only when the list supplies no
 * convertView. Its child views are cached in a ContactViewHolder stored as the view's tag, so
 * recycled rows skip findViewById.
 */
package com.DordaLix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DordaLix.net.ContactItem;

import java.util.ArrayList;

final class ContactStatusAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's own list, so the adapter reads that list
	 * directly, and changes to it appear after notifyDataSetChanged.
	 */
	ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	private ContactStatusActivity activity;

	public ContactStatusAdapter(ContactStatusActivity activity, Context c,
			ArrayList items) {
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
		// Row ids are just the positions.
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ContactViewHolder holder;

		// 获取当前项
		ContactItem item = (ContactItem) items.get(position);
		if (convertView == null) {
			convertView = (View) inflater.inflate(R.layout.contact_status_item, null);

			holder = new ContactViewHolder(this);
			
			// 标识
			holder.iconView = (ImageView) convertView.findViewById(R.id.contactStatusImage);
			
			holder.nameView = (TextView) convertView.findViewById(R.id.contactStatusUserName);

			// 将holder与convertView捆绑在一起
			convertView.setTag(holder);
		} else {
			holder = (ContactViewHolder) convertView.getTag();
		}
		// The name and icon are set on every call, because a recycled row still shows the values
		// of the item it last held.
		holder.nameView.setText(item.displayName);
		holder.iconView.setImageResource(item.iconRes);
		
		return convertView;
	}
}
