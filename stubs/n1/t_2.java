// Stand-in for the billing library's purchase history listener (records are original JSON strings).
package n1;

import java.util.List;

public interface t_2 {
    void onResult(f_2 result, List records);
}
