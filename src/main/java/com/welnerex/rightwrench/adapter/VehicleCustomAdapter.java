/*
 * Shows a list of vehicles, one card per vehicle. Each bind sets a tap handler that reports the
 * card's position to the listener given to the constructor. It then has CardViewService fill six
 * text views from the vehicle at that position. Unlike the maintenance adapters, only taps are
 * passed on, and there is no long-press callback.
 */
package com.welnerex.rightwrench.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnerex.rightwrench.R;
import com.welnerex.rightwrench.model.Vehicle;
import com.welnerex.rightwrench.service.CardViewService;

import java.util.List;

public class VehicleCustomAdapter extends RecyclerView.Adapter<VehicleCustomAdapter.ViewHolder> {
    private static final String TAG = "VehicleCustomAdapter";
    private List<Vehicle> vehicleList;
    private OnItemClickListener vehicleCardListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_card, parent, false);

        return new ViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Set again on every bind, so a recycled card's handler reports the position it shows now,
        // not an earlier one.
        holder.getVehicleCardView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleCardListener.onClick(view, position);
            }
        });

        // position indexes straight into vehicleList. The untyped list from the constructor must
        // hold only Vehicle objects, or the implicit cast here fails at runtime.
        Vehicle vehicle = vehicleList.get(position);

        CardViewService cardViewService = new CardViewService();
        // The six text views are passed in a fixed order: nickname, make/model/year, VIN, license
        // plate, current miles, then notes.
        cardViewService.setupVehicleCard(vehicle, holder.getNicknameTextView(), holder.getMakeModelYearTextView(),
                holder.getVinTextView(), holder.getLicensePlateTextView(), holder.getCurrentMilesTextView(),
                holder.getVehicleNotesTextView());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards, so onBindViewHolder never runs until a list is supplied.
        if (vehicleList == null) {
            return 0;
        }
        return vehicleList.size();
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear once the adapter is
     * notified.
     */
    public VehicleCustomAdapter(List vehicleList, OnItemClickListener listener) {
        this.vehicleList = vehicleList;
        vehicleCardListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final CardView vehicleCardView;
        private final TextView nicknameTextView;
        private final TextView makeModelYearTextView;
        private final TextView vinTextView;
        private final TextView licensePlateTextView;
        private final TextView currentMilesTextView;
        private final TextView vehicleNotesTextView;

        /**
         * Finds the card and its six text views once per inflated card, so binds reuse them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            vehicleCardView = itemView.findViewById(R.id.vehicle_card_view);
            nicknameTextView = itemView.findViewById(R.id.nickname_text_view);
            makeModelYearTextView = itemView.findViewById(R.id.make_model_year_text_view);
            vinTextView = itemView.findViewById(R.id.vin_text_view);
            licensePlateTextView = itemView.findViewById(R.id.license_plate_text_view);
            currentMilesTextView = itemView.findViewById(R.id.current_miles_text_view);
            vehicleNotesTextView = itemView.findViewById(R.id.vehicle_notes_textview);
        }

        public CardView getVehicleCardView() {
            return vehicleCardView;
        }

        public TextView getNicknameTextView() {
            return nicknameTextView;
        }

        public TextView getMakeModelYearTextView() {
            return makeModelYearTextView;
        }

        public TextView getVinTextView() {
            return vinTextView;
        }

        public TextView getLicensePlateTextView() {
            return licensePlateTextView;
        }

        public TextView getCurrentMilesTextView() {
            return currentMilesTextView;
        }

        public TextView getVehicleNotesTextView() {
            return vehicleNotesTextView;
        }
    }

    /**
     * position is the index into vehicleList as of the card's last bind.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
