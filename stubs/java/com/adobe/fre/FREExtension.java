// Stand-in for the Adobe AIR runtime's extension interface (the AIR runtime can't be had here).
package com.adobe.fre;

public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
