// Stand-in for the support library's DrawerLayout: a plain vertical layout that shows the
// content and the drawer one below the other, with no sliding.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DrawerLayout extends LinearLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
