// Stand-in for DBFlow's FlowConfig (not served): carries the application context to
// FlowManager.init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    private final Context context;

    FlowConfig(Builder builder) {
        context = builder.context;
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        final Context context;

        public Builder(Context context) {
            // DBFlow keeps getApplicationContext() only; the fallback to context is this stub's.
            this.context = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
