/*
 * Stand-in for androidx.recyclerview's RecyclerView (not served here): a vertical list that makes
 * and binds one holder per adapter item, and does it again when the adapter says its data changed.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    private Adapter adapter;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * The layout manager is ignored here, whereas RecyclerView uses it to measure and place its
     * children.
     */
    public void setLayoutManager(LayoutManager layoutManager) {
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        adapter.owner = this;
        bindItems();
    }

    @SuppressWarnings("unchecked")
    private void bindItems() {
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type is always 0 here, where RecyclerView asks the adapter's getItemViewType,
            // and no holder is ever recycled.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView owner;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (owner != null) {
                owner.bindItems();
            }
        }
    }
}
