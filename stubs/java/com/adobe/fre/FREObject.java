// Stand-in for the Adobe AIR runtime's value wrapper. A getter of another kind than the value
// throws, except getAsString, which gives the text of a number or boolean as ActionScript would.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    protected FREObject(Object value) {
        this.value = value;
    }

    /**
     * Never throws here on any thread, unlike AIR, which throws when called off its own thread.
     */
    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(double value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        throw new IllegalStateException("not a String: " + value);
    }

    public int getAsInt() {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        throw new IllegalStateException("not an int: " + value);
    }

    public boolean getAsBool() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        throw new IllegalStateException("not a Boolean: " + value);
    }
}
