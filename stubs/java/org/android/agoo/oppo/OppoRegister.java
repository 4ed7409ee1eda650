// Stand-in for org.android.agoo.oppo.OppoRegister (Umeng's oppo vendor push channel; not served by any registry).
// There is no vendor push service here: registering does nothing.
package org.android.agoo.oppo;

import android.content.Context;

public class OppoRegister {

    public static void register(Context context, String appKey, String appSecret) {
    }
}
