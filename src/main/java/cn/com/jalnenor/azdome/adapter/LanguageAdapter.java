/*
 * Shows language names in a RecyclerView with one row checked as the current choice.
 * selectedPosition decides which row's checkbox and selected state are on, and setSelectedPosition
 * rebinds every row after changing it. A click passes the row view and its position to the
 * listener; the adapter does not change the selection itself on click.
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

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter {

    private OnLanguageClickListener itemClickListener;
    private List<String> items;
    /**
     * Starts at 1, so the second row is checked until setSelectedPosition is called. A value
     * outside the list leaves no row checked.
     */
    private int selectedPosition = 1;

    public LanguageAdapter(List<String> items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnLanguageClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // A full rebind is needed because both the old and the new row change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only makes LanguageViewHolder, so every holder passes this check.
        if (holder instanceof LanguageViewHolder) {
            LanguageViewHolder langHolder = (LanguageViewHolder) holder;
            String name = items.get(position);
            langHolder.nameText.setText(name);
            //UI update
            if (selectedPosition == position) {
                langHolder.checkBox.setChecked(true);
                langHolder.itemView.setSelected(true);
            } else {
                langHolder.checkBox.setChecked(false);
                langHolder.itemView.setSelected(false);
            }
            //Item listener
            if (itemClickListener != null) {
                // The position is read at click time, so it stays correct after items move.
                langHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(langHolder.itemView, langHolder.getAdapterPosition()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        CheckBox checkBox;

        LanguageViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_name);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    public interface OnLanguageClickListener {
        void onItemClick(View v, int index);
    }
}
