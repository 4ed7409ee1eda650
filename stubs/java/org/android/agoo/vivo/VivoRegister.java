// Stand-in for org.android.agoo.vivo.VivoRegister (Umeng's vivo vendor push channel; not served by any registry).
// There is no vendor push service here: registering does nothing.
package org.android.agoo.vivo;

import android.content.Context;

public class VivoRegister {

    public static void register(Context context) {
    }
}
