// Stand-in for the Adobe AIR runtime's array wrapper.
package com.adobe.fre;

public class FREArray extends FREObject {
    private final FREObject[] items;

    public FREArray(FREObject... items) {
        super(null);
        this.items = items;
    }

    public long getLength() {
        // Declares no exceptions, unlike AIR's, which declares FREInvalidObjectException and
        // FREWrongThreadException.
        return items.length;
    }

    public FREObject getObjectAt(long index) {
        return items[(int) index];
    }
}
