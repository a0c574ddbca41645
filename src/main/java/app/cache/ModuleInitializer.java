/*
 * Base for modules whose setup runs at most once per instance. initialize calls the subclass's
 * onInitialize, marks the instance as initialized, then registers it with AnnotationUtil.
 */
package app.cache;

import android.content.Context;

import com.talrizo.core.app.DataModel;
import com.talrizo.core.app.annotation.AnnotationUtil;

public abstract class ModuleInitializer extends DataModel {
    private boolean initialized = false;

    protected boolean isInitialized() {
        return this.initialized;
    }

    protected abstract void onInitialize(Context context);

    /**
     * Any Throwable is printed and swallowed. The flag is set only after onInitialize returns, so
     * a setup that throws is tried again on the next call.
     */
    public void initialize(Context context) {
        try {
            if (!this.isInitialized()) {
                this.onInitialize(context);
                this.initialized = true;
                AnnotationUtil.addObj(this);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty by default, so subclasses that need it override it.
     */
    public void removeDeadListeners() {
    }
}
