package result;

/** Starts its contract's intent for a result; the result reaches the registered callback. */
public final class ResultLauncher {
    private final ResultRegistry registry;
    private final int requestCode;

    ResultLauncher(ResultRegistry registry, int requestCode) {
        this.registry = registry;
        this.requestCode = requestCode;
    }

    public void launch(Object input) {
        registry.launch(requestCode, input);
    }
}
