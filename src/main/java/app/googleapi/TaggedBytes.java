/*
 * Byte data carrying an integer tag, with its state set to initialState when constructed.
 */
package app.googleapi;

public final class TaggedBytes extends ByteData {
    public final int tag;

    public TaggedBytes(byte[] bytes, int tag) {
        super(bytes);
        this.tag = tag;
        this.state = initialState;
    }
}
