// Replacement for JavaNoober's BackgroundLibrary (not served for the support library). The real inject(Context) installs a LayoutInflater factory that turns bl_* layout attributes into background drawables; no layout of this app uses those attributes, so there is nothing to turn and inject does nothing.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    public static void inject(Context context) {
    }
}
