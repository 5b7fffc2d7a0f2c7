package document;

/** A file the page asked to save: the name offered in the picker and its bytes. */
public final class DocumentRequest {
    public final String title;
    public final byte[] content;

    public DocumentRequest(String title, byte[] content) {
        this.title = title;
        this.content = content;
    }
}
