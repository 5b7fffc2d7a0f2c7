/*
 * Defines an options value with no fields, offered through one shared instance and compared only
 * by type.
 */
package app.auth;

import app.api.ApiOptions;
import app.util.Checks;

import java.util.Arrays;

/**
 * Options type that carries no values; all instances are equal.
 */
public final class NoOptions implements ApiOptions {
  public static final NoOptions INSTANCE = new NoOptions();

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof NoOptions)) {
      return false;
    }
    // Every operand pair here is null against null, so the result does not depend on either
    // instance's state.
    return Checks.areEqual(null, null)
        && Checks.areEqual(null, null)
        && Checks.areEqual(null, null)
        && Checks.areEqual(null, null)
        && Checks.areEqual(null, null);
  }

  @Override
  public final int hashCode() {
    // The hashed array holds only constant values, so every instance gets the same hash code,
    // which keeps hashCode consistent with the type-only equals.
    return Arrays.hashCode(
        new Object[] {
          false,
          false,
          null,
          false,
          false,
          null,
          null,
          null,
          null,
        });
  }
}
