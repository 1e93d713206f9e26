/*
 * Keeps a single process-wide SignatureManager that builds one DefaultSigner over a wrapped
 * application context and returns it from getSigner. getInstance uses double-checked locking on
 * the volatile field; a null context before the first creation returns null and creates nothing.
 */
package app.security;

import android.content.Context;

import app.util.PushSdkContext;

public class SignatureManager {
    private static volatile SignatureManager instance;
    private Context context;
    private SignerBase extras;
    private Signer signer;

    private SignatureManager(Context context) {
        if (this.signer == null) {
            // The application context is wrapped, so the singleton keeps no reference to the
            // caller's own context.
            this.context = PushSdkContext.wrap(context.getApplicationContext());
            this.signer = new DefaultSigner(this.context);
        }
        if (this.extras == null) {
            this.extras = new SignerBaseImpl();
        }
    }

    public static SignatureManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SignatureManager.class) {
                if (instance == null && context != null) {
                    instance = new SignatureManager(context);
                }
            }
        }
        return instance;
    }

    public final Signer getSigner() {
        return this.signer;
    }
}
