/*
 * Shows one vehicle's maintenance records as cards. For each record, onBindViewHolder gets the
 * matching maintenance task from the shared DataService instance, using the vehicle id and the
 * record's task id. It then passes the record, the task's name and the card's four text views to
 * CardViewService. Taps and long presses on a card go to the listener given to the constructor,
 * along with the card's position. If the lookup fails, a long Snackbar appears on the root view
 * passed in.
 */
package com.welnerex.rightwrench.adapter;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.model.MaintenanceRecord;
import com.welnerex.rightwrench.model.MaintenanceTask;
import com.welnerex.rightwrench.service.CardViewService;
import com.welnerex.rightwrench.service.DataService;

import java.io.IOException;
import java.util.List;

public class MaintenanceRecordCustomAdapter
        extends RecyclerView.Adapter<MaintenanceRecordCustomAdapter.ViewHolder> {
    private static final String TAG = "MaintRecCustomAdapter";
    /**
     * Anchor for the error Snackbar, which looks upward from this view to find a parent to show
     * in, so it must belong to the visible layout.
     */
    private View recyclerViewRootView;
    private List<MaintenanceRecord> maintenanceRecordList;
    private MaintenanceRecordCustomAdapter.OnItemClickListener maintenanceRecordCardListener;
    /**
     * Passed to every task lookup along with the record's task id.
     */
    private Integer vehicleId;

    @Override
    public MaintenanceRecordCustomAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.maintenance_record_card, parent, false);

        return new MaintenanceRecordCustomAdapter.ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(MaintenanceRecordCustomAdapter.ViewHolder holder, final int position) {
        // Both handlers capture this bind's position, so each callback gets the card's index in
        // maintenanceRecordList as of its most recent bind.
        holder.getMaintenanceRecordCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maintenanceRecordCardListener.onClick(view, position);
            }
        });
        holder.getMaintenanceRecordCardView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener's return value decides whether the long press is consumed;
                // returning true stops a plain click from also firing.
                return maintenanceRecordCardListener.onLongClick(v, position);
            }
        });

        MaintenanceRecord maintenanceRecord = maintenanceRecordList.get(position);

        DataService dataService = DataService.getInstance();
        MaintenanceTask maintenanceTask;
        // If the lookup throws IOException, CardViewService is not called, so none of the card's
        // text views are set during this bind and the Snackbar is the only sign of the error.
        try {
            maintenanceTask = dataService.getMaintenanceTask(holder.itemView.getContext(), vehicleId,
                    maintenanceRecord.getMaintenanceTaskId());
            CardViewService cardViewService = new CardViewService();
            cardViewService.setupMaintenanceRecordCard(maintenanceRecord, maintenanceTask.getName(),
                    holder.getMaintenanceTaskNameTextView(), holder.getMaintenanceRecordDateTextView(),
                    holder.getMaintenanceRecordMileageTextView(), holder.getMaintenanceRecordNotesTextView());
        } catch (IOException e) {
            Snackbar.make(recyclerViewRootView, R.string.data_error, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards instead of failing on size().
        if (maintenanceRecordList == null) {
            return 0;
        }
        return maintenanceRecordList.size();
    }

    /**
     * The list is untyped here but read back as MaintenanceRecord in onBindViewHolder, so it must
     * hold only those. It is stored by reference, not copied.
     */
    public MaintenanceRecordCustomAdapter(Integer vehicleId, List maintenanceRecordList,
                                          View recyclerViewRootView, OnItemClickListener listener) {
        this.vehicleId = vehicleId;
        this.maintenanceRecordList = maintenanceRecordList;
        this.recyclerViewRootView = recyclerViewRootView;
        maintenanceRecordCardListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView maintenanceRecordCardView;
        private final TextView maintenanceTaskNameTextView;
        private final TextView maintenanceRecordMileageTextView;
        private final TextView maintenanceRecordDateTextView;
        private final TextView maintenanceRecordNotesTextView;

        /**
         * Finds the card and its four text views once per inflated card, so later binds reuse
         * them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            maintenanceRecordCardView = itemView.findViewById(R.id.maintenance_record_card_view);
            maintenanceRecordMileageTextView = itemView.findViewById(R.id.service_mileage_textview);
            maintenanceRecordDateTextView = itemView.findViewById(R.id.service_date_textview);
            maintenanceTaskNameTextView = itemView.findViewById(R.id.task_name_textview);
            maintenanceRecordNotesTextView = itemView.findViewById(R.id.maintenance_record_notes_textview);
        }

        public CardView getMaintenanceRecordCardView() {
            return maintenanceRecordCardView;
        }

        public TextView getMaintenanceTaskNameTextView() {
            return maintenanceTaskNameTextView;
        }

        public TextView getMaintenanceRecordMileageTextView() {
            return maintenanceRecordMileageTextView;
        }

        public TextView getMaintenanceRecordDateTextView() {
            return maintenanceRecordDateTextView;
        }

        public TextView getMaintenanceRecordNotesTextView() {
            return maintenanceRecordNotesTextView;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        boolean onLongClick(View view, int position);
    }
}
