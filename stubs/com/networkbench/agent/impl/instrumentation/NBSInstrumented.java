package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the Tingyun APM agent's class marker, which is not served: it marks, nothing more.
 */
public @interface NBSInstrumented {
}
