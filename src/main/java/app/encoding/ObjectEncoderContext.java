package app.encoding;

import java.io.IOException;

/**
 * Context to which the fields of an object are added while encoding.
 */
public interface ObjectEncoderContext {
  /**
   * Returns a context so calls can be chained.
   */
  ObjectEncoderContext encodeLong(FieldDescriptor field, long value) throws IOException;

  ObjectEncoderContext encode(FieldDescriptor field, Object value) throws IOException;

}
