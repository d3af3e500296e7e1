/*
 * Lists settings entries as one text row each and passes taps to an optional listener. Each row
 * shows its string; the entry equal to the localized logout string is drawn in the negative color,
 * and every other entry in the dark text color.
 */
package com.ixberia.iom_learning_lib.gui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.ixberia.android_base_lib.gui.adapter.recylcerview.ArrayAdapter;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.ButterKnifeViewHolder;
import com.ixberia.android_base_lib.gui.adapter.recylcerview.OnItemClickListenerAdapter;
import com.ixberia.iom_learning_lib.R;

import java.util.List;

public class SettingsAdapter extends ArrayAdapter<String, SettingsAdapter.ViewHolder> {

    /**
     * Used to read the logout string and to resolve both text colors.
     */
    Context context;

    public SettingsAdapter(Context context, @NonNull List<String> mData, @Nullable OnItemClickListenerAdapter.OnItemClickListener<String, ViewHolder> clickListener ) {
        super(mData, clickListener);
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater(parent.getContext()).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String item = getItem(position);

        holder.titleTextView.setText(item);
        // Rows are matched by their displayed text against R.string.settings_logout in the current
        // locale; both branches set a color because a recycled row may still carry the logout
        // color.
        if (item.equals(context.getString(R.string.settings_logout))){
            holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.negativeColor));
            
        }else {
            holder.titleTextView.setTextColor(ContextCompat.getColor(context, R.color.textColorDark));
        }
        // Without a listener, rows get no click handler; with one, each bind installs a new
        // handler that captures this item, holder and position.
        if (getClickListener() != null) {
            holder.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClickListener().itemClicked(item, holder, position);
                }
            });
        }

    }

    public class ViewHolder extends ButterKnifeViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.settingItemTitleTextView)
        protected TextView titleTextView;
    }
}
