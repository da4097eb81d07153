/*
 * Shows a list of maintenance tasks, one card per task. Each bind connects the card's tap and long
 * press to the listener given to the constructor, passing the card's position. It then has
 * CardViewService fill the name and notes text views from the task at that position.
 */
package com.welnerex.rightwrench.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.service.CardViewService;

import java.util.List;

public class MaintenanceTaskCustomAdapter
        extends RecyclerView.Adapter<MaintenanceTaskCustomAdapter.ViewHolder> {
    private static final String TAG = "MaintTaskCustomAdapter";
    private List<MaintenanceTask> maintenanceTaskList;
    private MaintenanceTaskCustomAdapter.OnItemClickListener maintenanceTaskCardListener;

    @Override
    public MaintenanceTaskCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maintenance_task_card, parent, false);

        return new MaintenanceTaskCustomAdapter.ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(MaintenanceTaskCustomAdapter.ViewHolder holder, final int position) {
        // The listeners are set again on every bind, so a recycled card reports the position it
        // shows now.
        holder.getMaintenanceTaskCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maintenanceTaskCardListener.onClick(view, position);
            }
        });
        // The listener's boolean result decides whether the long press is consumed; true stops an
        // ordinary click from also firing.
        holder.getMaintenanceTaskCardView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return maintenanceTaskCardListener.onLongClick(v, position);
            }
        });

        // position indexes straight into maintenanceTaskList. Because the constructor takes an
        // untyped list, it must hold only MaintenanceTask objects, or this read fails when the
        // element is cast.
        MaintenanceTask maintenanceTask = maintenanceTaskList.get(position);

        CardViewService cardViewService = new CardViewService();
        cardViewService.setupMaintenanceTaskCard(maintenanceTask,
                holder.getTaskNameTextView(), holder.getTaskNotesTextView());
    }

    @Override
    public int getItemCount() {
        // With no list, there are zero cards instead of a NullPointerException on size().
        if (maintenanceTaskList == null) {
            return 0;
        }
        return maintenanceTaskList.size();
    }

    public MaintenanceTaskCustomAdapter(List maintenanceTaskList, OnItemClickListener listener) {
        this.maintenanceTaskList = maintenanceTaskList;
        maintenanceTaskCardListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView maintenanceTaskCardView;
        private final TextView taskNameTextView;
        private final TextView taskNotesTextView;

        /**
         * Finds the card and its two text views once, when the card is inflated, so each bind only
         * sets content.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            maintenanceTaskCardView = itemView.findViewById(R.id.maintenance_task_card_view);
            taskNameTextView = itemView.findViewById(R.id.task_name_textview);
            taskNotesTextView = itemView.findViewById(R.id.task_notes_date_textview);
        }

        public CardView getMaintenanceTaskCardView() {
            return maintenanceTaskCardView;
        }

        public TextView getTaskNameTextView() {
            return taskNameTextView;
        }

        public TextView getTaskNotesTextView() {
            return taskNotesTextView;
        }
    }

    /**
     * The position passed to both methods is the card's index in the task list as of its last
     * bind.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);

        boolean onLongClick(View view, int position);
    }
}
