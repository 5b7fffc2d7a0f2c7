package enums;

public final class EnumOrdinals {
    private EnumOrdinals() {
    }

    /** The ordinal of a 1-based mode. */
    public static int ordinal(int mode) {
        return mode - 1;
    }
}
