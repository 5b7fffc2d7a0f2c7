// Stand-in for the billing library's purchases listeners, one type here: purchases updated by a
// purchase flow (a), in-app message answers (b), purchases query answers (c). A purchase is its
// original JSON string.
package n1;

import java.util.List;

public interface h_2 {
    void a(f_2 result, List purchases);

    void b(int responseCode);

    void c(f_2 result, List purchases);
}
