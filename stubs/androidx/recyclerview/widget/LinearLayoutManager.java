/*
 * Stand-in for androidx.recyclerview's LinearLayoutManager (not served here): the RecyclerView
 * stand-in is always a vertical list, so this only names that layout.
 */
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public LinearLayoutManager(Context context) {
    }
}
