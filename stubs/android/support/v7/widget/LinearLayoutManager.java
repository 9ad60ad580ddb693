// Stand-in for the support library's LinearLayoutManager: it only holds the orientation, set
// through the shortened name b(int), 0 horizontal and 1 vertical, that RecyclerView lays out in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    int orientation = 1;

    public LinearLayoutManager(Context context) {
    }

    public void b(int orientation) {
        this.orientation = orientation;
    }
}
