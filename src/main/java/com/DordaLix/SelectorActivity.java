/*
 * Contact picker. onCreate picks a stored key from the "from" extra: the white list or the
 * contacts to reply to. It then shows a progress dialog while ContactLoadThread fills the list.
 * The item, select-all and save listeners share the contacts list and allSelected with this
 * activity. refresh and updateConfirmButton keep the rows and the selected count in step.
 * scrollToContact jumps to the first contact whose sort letter matches.
 */
package com.DordaLix;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.DordaLix.net.ContactItem;
import com.DordaLix.prefs.SelectorHandlerHolder;
import com.DordaLix.prefs.PrefUtil;

import java.util.ArrayList;

public class SelectorActivity extends FragmentActivity
{
	/**
	 * In list order, so an index here is also the row position that setSelection uses.
	 */
	ArrayList<ContactItem> contacts = new ArrayList<ContactItem>();
	ProgressDialog progressDialog;
	ListView contactList;
	Button selectAllButton;
	private Button okButton;
	private TextView letterText;
	String fromActivity;
	/**
	 * Holds the stored string read from "white_list" or from "contacts_to_reply".
	 */
	String whiteListKey;
	boolean allSelected = false;
	private AdapterView.OnItemClickListener itemClickListener = new SelectorItemClickListener(this);

	Handler handler = new SelectorHandler(this);

	/**
	 * The list must already have a BaseAdapter; this redraws rows from contacts and then recounts
	 * the selection.
	 */
	public final void refresh()
	{
		((BaseAdapter)this.contactList.getAdapter()).notifyDataSetChanged();
		updateConfirmButton();
	}

	public final void scrollToContact(String letter)
	{
		int size;
		// The letter is shown even when the list is empty or has no match.
		this.letterText.setText(letter);
		size = this.contacts.size();
		if (size <= 0)
		{
			return;
		}
		// Selects the first matching row. With sort letters A, A, B, asking for "B" selects index
		// 2; with no match the position is unchanged.
		for (int i = 0; i < size; i++)
		{
			String cLetter = ((ContactItem)this.contacts.get(i)).sortLetter;
			if (letter.equals(cLetter))
			{
				this.contactList.setSelection(i);
				return;
			}
		}
	}

	public final void setLetterVisible(boolean v)
	{
		if (v)
		{
			this.letterText.setVisibility(View.VISIBLE);
		}
		else
		{
			// GONE rather than INVISIBLE, so the letter view takes no layout space while hidden.
			this.letterText.setVisibility(View.GONE);
		}
	}
	
	// The home button returns to the main screen.
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
            	finish();
            	// FLAG_ACTIVITY_CLEAR_TOP reuses an existing OnTheWay2Activity and removes the
            	// activities above it.
            	Intent i = new Intent(this, OnTheWay2Activity.class);
            	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            	startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

	public final void updateConfirmButton()
	{
		int size = this.contacts.size();
		int count = 0;
		for (int i = 0; i < size; i++)
		{
			if (((ContactItem)this.contacts.get(i)).selected)
			{
				count++;
			}
		}
		// Three selected contacts give a label ending in "(3)".
		this.okButton.setText("确定(" + count + ")");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the theme applies to the views created afterwards.
		setTheme(OnTheWay2Activity.themeId);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.contact_list);
		// Registers a letter handler in a holder shared with other code, tied to this instance.
		SelectorHandlerHolder.setHandler(new com.DordaLix.handler.SelectorLetterHandler(this));
		savedInstanceState = new Bundle();
		
		savedInstanceState = getIntent().getExtras();
		this.fromActivity = savedInstanceState.getString("from");
		
		// Only the value "WhiteListActivity" selects the white list; any other caller gets the
		// reply list.
		if (this.fromActivity.equals("WhiteListActivity"))
		{
			this.whiteListKey = PrefUtil.getString(this, "white_list", "");
		}
		else
		{
			this.whiteListKey = PrefUtil.getString(this, "contacts_to_reply", "");
		}

		this.contactList = ((ListView)findViewById(R.id.contactListView));
		this.letterText = ((TextView)findViewById(R.id.letterText));
		this.okButton = ((Button)findViewById(R.id.btnOK));
		this.selectAllButton = ((Button)findViewById(R.id.btnSelectAll));
		
		this.contactList.setOnItemClickListener(this.itemClickListener);
		this.okButton.setOnClickListener(new SelectorSaveClickListener(this));
		this.selectAllButton.setOnClickListener(new SelectorSelectAllClickListener(this));

		// Shown before the loading thread starts, so it covers the whole load.
		this.progressDialog = ProgressDialog.show(this, "请稍候", "正在载入联系人");
		new ContactLoadThread(this).start();
	}
	
}
