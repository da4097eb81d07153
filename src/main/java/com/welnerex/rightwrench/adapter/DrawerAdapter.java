/*
 * Shows a drawer menu with one row per string in the array, each row inflated from a layout
 * holding an icon and a text label. onCreateViewHolder looks up the row's child views once, so
 * onBindViewHolder only fills in the icon and text. Taps on a row's text go to the listener given
 * to the constructor, along with that row's position.
 */
package com.welnerex.rightwrench.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnerex.rightwrench.R;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {
    private static final String TAG = "DrawerAdapter";

    private String[] dataset;
    private OnItemClickListener listener;

    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drawer_list_item, parent, false);
        View layout = inflatedView.findViewById(R.id.drawer_item_layout);
        ImageView drawerItemIcon = inflatedView.findViewById(R.id.drawer_item_icon);
        TextView drawerItemTextView = inflatedView.findViewById(R.id.drawer_item_textview);

        return new ViewHolder(layout, drawerItemIcon, drawerItemTextView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the first two positions get an icon here; rows at any other position leave the
        // image view unchanged.
        if (position == 0) {
            holder.imageView.setImageResource(R.drawable.ic_help_outline_white_24dp);
        } else if (position == 1) {
            holder.imageView.setImageResource(R.drawable.ic_info_outline_white_24dp);
        }
        holder.textView.setText(dataset[position]);
        // Only the text view has the listener, so taps elsewhere in the row are not reported. The
        // position is fixed when the row is bound, and each rebind replaces the listener.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so each entry from index 0 to length-1 becomes one
        // row.
        return dataset.length;
    }

    public DrawerAdapter(String[] dataset, OnItemClickListener listener) {
        this.dataset = dataset;
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View layout;
        public final ImageView imageView;
        public final TextView textView;

        public ViewHolder(View layout, ImageView imageView, TextView textView) {
            super(layout);
            this.layout = layout;
            this.imageView = imageView;
            this.textView = textView;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
