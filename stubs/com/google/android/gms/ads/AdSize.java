// Stand-in for Google's mobile ads SDK, which no registry here serves.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize("SMART_BANNER");
    private final String m_Name;

    private AdSize(String name) {
        m_Name = name;
    }

    @Override
    public String toString() {
        return m_Name;
    }
}
