/*
 * Names a field for encoding and attaches properties keyed by class. Two descriptors are equal
 * only when both the name and the property map match.
 */
package app.encoding;

import androidx.appcompat.widget.b0_2;

import java.util.Collections;
import java.util.Map;

/** Represents a field and its properties in the case of encoding. */
public final class FieldDescriptor {
  public final String name;
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  public static FieldDescriptor of(String name) {
    // Uses an empty immutable map, so this descriptor equals any other descriptor that has the
    // same name and no properties.
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  public static b0_2 builderFor(String name) {
    return new b0_2(25, name);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public final int hashCode() {
    // Combines the same two fields that equals compares, so equal descriptors always hash alike.
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public final String toString() {
    // Prints only the property values, without their class keys.
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }

}
