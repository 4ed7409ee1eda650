// Stand-in for org.android.agoo.huawei.HuaWeiRegister (Umeng's huawei vendor push channel; not served by any registry).
// There is no vendor push service here: registering does nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {

    public static void register(Application application) {
    }
}
