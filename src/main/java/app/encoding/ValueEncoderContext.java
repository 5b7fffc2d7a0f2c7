package app.encoding;

import java.io.IOException;

/**
 * Context to which the value of an object is added while encoding.
 */
public interface ValueEncoderContext {
  /**
   * Returns a context so calls can be chained.
   */
  ValueEncoderContext addBoolean(boolean booleanValue) throws IOException;

  ValueEncoderContext add(String stringValue) throws IOException;

}
