// Stand-in for the billing library's product details listener (items are j_2).
package n1;

import java.util.List;

public interface i_2 {
    void b(f_2 result, List details);
}
