package text;

/** What a TextHelper draws its text for. */
public interface TextDelegate {
}
