package app.descriptor;

import java.util.Collections;
import java.util.Map;

import util.TaggedValue;

public final class FieldDescriptor {

  public final Map properties;
  public final String name;

  public FieldDescriptor(String str, Map map) {
    this.name = str;
    this.properties = map;
  }

  public static TaggedValue create(String str) {
    return new TaggedValue(26, str);
  }

  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor fieldDescriptor = (FieldDescriptor) obj;
    return this.name.equals(fieldDescriptor.name) && this.properties.equals(fieldDescriptor.properties);
  }

  public final int hashCode() {
    return this.properties.hashCode() + (this.name.hashCode() * 31);
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder("FieldDescriptor{name=");
    sb.append(this.name);
    sb.append(", properties=");
    sb.append(this.properties.values());
    sb.append("}");
    return sb.toString();
  }

  public static FieldDescriptor withoutProperties(String str) {
    return new FieldDescriptor(str, Collections.emptyMap());
  }
}
