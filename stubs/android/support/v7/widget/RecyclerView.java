// Stand-in for the Android support library's RecyclerView: a ListView fed through the RecyclerView.Adapter API.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.Map;
import java.util.WeakHashMap;

public class RecyclerView extends ListView {
    private LayoutManager layoutManager;

    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, android.R.attr.listViewStyle); }
    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The divider is removed here to look like RecyclerView, which has no dividers.
        setDivider(null);
        setDividerHeight(0);
    }

    public void setAdapter(final Adapter<?> adapter) {
        // A null adapter throws here, unlike the library, which accepts null.
        super.setAdapter(adapter.bridge);
    }

    /**
     * The layout manager is stored but never used, so items always lay out as a vertical list.
     */
    public void setLayoutManager(LayoutManager layout) { layoutManager = layout; }

    public void scrollToPosition(int position) { setSelection(position); }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) { this.itemView = itemView; }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final Map<View, VH> holders = new WeakHashMap<>();

        final BaseAdapter bridge = new BaseAdapter() {
            public int getCount() { return getItemCount(); }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return position; }

            public View getView(int position, View convertView, ViewGroup parent) {
                VH holder = convertView == null ? null : holders.get(convertView);
                if (holder == null) {
                    // viewType is always 0 here, whereas the library passes
                    // getItemViewType(position).
                    holder = onCreateViewHolder(parent, 0);
                    holders.put(holder.itemView, holder);
                }
                onBindViewHolder(holder, position);
                return holder.itemView;
            }
        };

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();

        public final void notifyDataSetChanged() { bridge.notifyDataSetChanged(); }
        /**
         * Each of these redraws the whole list, whereas the library updates only the named items.
         */
        public final void notifyItemChanged(int position) { bridge.notifyDataSetChanged(); }
        public final void notifyItemRemoved(int position) { bridge.notifyDataSetChanged(); }
        public final void notifyItemRangeChanged(int start, int count) { bridge.notifyDataSetChanged(); }
    }
}
