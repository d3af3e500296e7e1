/*
 * Lists push-notification options, each a label plus a key whose on/off state lives in
 * PreferenceHelper rather than in the item. Binding copies the stored state into the row's
 * checkbox. Ticking the box, or tapping the row when a click listener exists, flips the stored
 * value, refreshes the whole list and reports the item to the listener.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.iom_learning_lib.R;
import com.ixberia.iom_learning_lib.util.PreferenceHelper;

import java.util.List;

public class PushSettingsAdapter extends ArrayAdapter<PushSettingsAdapter.PushSetting, PushSettingsAdapter.ViewHolder> {

	public static class PushSetting {

		String name;
		PushSettingKey selectedKey;

		/**
		 * The state is read from preferences on every call, keyed by the enum constant's name, so
		 * it always reflects the last stored value.
		 */
		public Boolean isSelected() {
			return PreferenceHelper.getPushSetting(selectedKey.name());
		}

		public void setSelected(Boolean selected) {
			PreferenceHelper.setPushSetting(selectedKey.name(), selected);
		}

		public PushSetting(String name, PushSettingKey selectedKey) {
			this.name = name;
			this.selectedKey = selectedKey;
		}
	}

	/**
	 * Each constant's name() serves as the preference key for one option, so renaming a constant
	 * changes which stored value is read.
	 */
	public enum PushSettingKey {
		COOLDOWN_FINISHED,
		NOT_LEARNED,
		NEW_TRAINING,
		NEW_DUEL,
		DUEL_YOUR_TURN,
		NEW_CHAT_MESSAGES
	}


	public PushSettingsAdapter(List<PushSetting> list, OnItemClickListenerAdapter.OnItemClickListener<PushSetting, ViewHolder> clickListener) {
		super(list, clickListener);
	}

	@Override
	public PushSettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PushSettingsAdapter.ViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_push_setting, parent, false));
	}

	@Override public void onBindViewHolder(final PushSettingsAdapter.ViewHolder holder, final int position) {

		final PushSetting item = getItem(position);
		holder.textView.setText(item.name);
		// detach the previous listener so restoring the state does not toggle the setting again
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(item.isSelected());

		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
				// The stored value is flipped rather than set from isChecked. notifyDataSetChanged
				// then rebinds every row, so each checkbox shows what was stored.
				getItem(position).setSelected(!item.isSelected());
				PushSettingsAdapter.this.notifyDataSetChanged();

				if (getClickListener() != null)
					getClickListener().itemClicked(item, holder, position);
			}
		});

		if(getClickListener() != null)
		{
			// A row tap performs the same toggle as the checkbox. This listener is only installed
			// when a click listener exists.
			holder.getRoot().setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					getItem(position).setSelected(!item.isSelected());
					PushSettingsAdapter.this.notifyDataSetChanged();

					getClickListener().itemClicked(item, holder, position);
				}
			});
		}
	}

	/**
	 * The fields are protected rather than private, so PushSettingsAdapter$ViewHolder_ViewBinding
	 * in the same package can assign them.
	 */
	public class ViewHolder extends ButterKnifeViewHolder
	{
		@BindView(R.id.textView) protected TextView textView;
		@BindView(R.id.checkbox) protected CheckBox checkBox;

		public ViewHolder(View root)
		{
			super(root);
		}
	}
}
