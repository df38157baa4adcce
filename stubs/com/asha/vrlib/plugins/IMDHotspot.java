// Stand-in for MD360Player4Android's IMDHotspot (not served).
package com.asha.vrlib.plugins;

public interface IMDHotspot {
    String getTitle();
}
