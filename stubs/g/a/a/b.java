// Stands in for io.branch.referral.Branch under its obfuscated name g.a.a.b (Branch SDK), with the
// two static calls its caller makes: J = getAutoInstance, z = enableLogging.
package g.a.a;

import android.content.Context;

import io.branch.referral.Branch;

public class b {
    private b() {}

    /** getAutoInstance */
    public static Branch J(Context context) {
        return Branch.getAutoInstance();
    }

    /** enableLogging */
    public static void z() {
    }
}
