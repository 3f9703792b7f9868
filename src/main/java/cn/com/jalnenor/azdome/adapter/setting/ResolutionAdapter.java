/*
 * Shows the values of one setting with check boxes driven by each bean's selected flag, so the
 * selection lives in the caller's list and taps change it. A tap sets the flag on the tapped row
 * and clears it on every other row. It then rebinds all rows and reports the list, the view and
 * the position to the listener.
 */
package cn.com.jalnenor.azdome.adapter.setting;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list of the values of one Hi setting. A tap moves the selection to the row, then
 * calls the listener.
 */
public class ResolutionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list; taps change the selected flags of its beans in place.
     */
    private final ArrayList<ResolutionBean> items;
    private OnItemClickListener listener;

    public ResolutionAdapter(ArrayList<ResolutionBean> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_language, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(items.get(position).getResolutionText());
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(items.get(position).isSelected());
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            // Clearing every other flag leaves exactly one row selected after a tap, e.g. tapping
            // row 2 of 4 leaves false, false, true, false.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setSelected(i == pos);
            }
            notifyDataSetChanged();
            // Runs after the rebind, so the listener sees the updated flags.
            if (listener != null) {
                listener.onItemClick(items, v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(List<?> list, View itemView, int position);
    }
}
