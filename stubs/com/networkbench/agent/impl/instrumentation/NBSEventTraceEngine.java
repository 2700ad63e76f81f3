package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the Tingyun APM agent's click tracing, which is not served: it traces nothing.
 */
public class NBSEventTraceEngine {
    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
