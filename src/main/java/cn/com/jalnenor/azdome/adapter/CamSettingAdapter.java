/*
 * Shows a RecyclerView of camera menu items, one row each, with the item's name and the label of
 * its current option. The current option is found by reading the value stored in ConfigStore under
 * the item's command number and matching it against each option's index. The store is read on
 * every bind, so a row only shows a new value after it is rebound. Taps are passed out by position
 * through OnItemClickListener.
 */
package cn.com.jalnenor.azdome.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.jalnenor.azdome.R;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetItem;
import cn.com.library.util.ConfigStore;

import java.util.List;

/**
 * Nova settings list: one row per menu item with its name and the current option, read from the
 * option index saved under the command code (as NovaSettinglistActivity saves it).
 */
public class CamSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows of the list; getItemCount follows its size and onBindViewHolder indexes it by position.
     */
    private final List<NovaCamGetItem> items;
    private final List<NovaCamSettingBean> settings;
    private OnItemClickListener listener;

    public CamSettingAdapter(List<NovaCamGetItem> items, List<NovaCamSettingBean> settings) {
        this.items = items;
        this.settings = settings;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; views are
        // found by id on every bind and not cached.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cam_setting, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NovaCamGetItem item = items.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        // The key is the command number as decimal text, e.g. cmd 2002 is read under "2002".
        String saved = new ConfigStore(view.getContext(), true).getString(String.valueOf(item.getCmd()), "");
        // Stays empty when no option index equals the saved value, and the value column is then
        // blank.
        String current = "";
        // Every option is scanned with no break, so if two options share the saved index, the last
        // one's id is shown.
        for (NovaCamSettingItemBean option : item.getOptions()) {
            if (saved.equals(option.getIndex())) {
                // The option's id, not its index, is the text the row displays.
                current = option.getId();
            }
        }
        ((TextView) view.findViewById(R.id.tv_value)).setText(current);
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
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
        void onItemClick(int position);
    }
}
