/*
 * Lists the option labels of one setting with check boxes and keeps the checked row as an index,
 * not in the beans. The constructor takes the first index from the items' isSelected flags. A tap
 * stores the new index and rebinds all rows so only that box stays checked, then reports the list,
 * the tapped view and the index to the listener.
 */
package cn.com.jalnenor.azdome.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;

import java.util.List;

/**
 * Single-choice list of the options of one Nova setting. A tap checks the row, then calls the
 * listener.
 */
public class SettingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<NovaCamRecyItemBean> items;
    private OnItemClickListener listener;
    /**
     * -1 means no row is checked, which is the state when no item is marked selected.
     */
    private int checked = -1;

    public SettingListAdapter(List<NovaCamRecyItemBean> items) {
        this.items = items;
        // There is no break, so if several items are selected the last of them starts checked.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected()) {
                checked = i;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_language, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(items.get(position).getId());
        ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(position == checked);
        view.setOnClickListener(v -> {
            // Position at tap time. The rebind runs before the listener, so the boxes are already
            // updated when it gets control.
            checked = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(items, v, checked);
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
        void onItemClick(List<?> list, View view, int position);
    }
}
