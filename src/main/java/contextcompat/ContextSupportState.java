package contextcompat;

/** State shared by the context calls. */
public final class ContextSupportState {

    public static final Object lock = new Object();

    private ContextSupportState() {}
}
