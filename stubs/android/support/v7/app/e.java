// Stand-in for the support library's activity base, which the code calls under the shortened
// name e: a framework Activity whose f() finds fragments through the framework FragmentManager.
package android.support.v7.app;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

public class e extends Activity {

    public Fragments f() {
        return new Fragments(getFragmentManager());
    }

    public static class Fragments {
        private final FragmentManager manager;

        Fragments(FragmentManager manager) {
            this.manager = manager;
        }

        public Fragment a(int id) {
            return manager.findFragmentById(id);
        }
    }
}
