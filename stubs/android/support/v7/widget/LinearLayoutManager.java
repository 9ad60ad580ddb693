// Stand-in for the support library's LinearLayoutManager: it only holds the orientation,
// HORIZONTAL (0) or vertical (1, the default), that RecyclerView lays out in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {
    public static final int HORIZONTAL = 0;

    int orientation = 1;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
