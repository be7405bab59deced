// Stand-in for Google's mobile ads SDK, which no registry here serves: a request only carries
// what the builder was given, and says it when logged.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdRequest {
    private final boolean m_ChildDirected;
    private final List<String> m_TestDevices;

    private AdRequest(Builder builder) {
        m_ChildDirected = builder.m_ChildDirected;
        m_TestDevices = new ArrayList<String>(builder.m_TestDevices);
    }

    @Override
    public String toString() {
        return "childDirected=" + m_ChildDirected + " testDevices=" + m_TestDevices;
    }

    public static final class Builder {
        private boolean m_ChildDirected;
        private final List<String> m_TestDevices = new ArrayList<String>();

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            m_ChildDirected = childDirected;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            m_TestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
