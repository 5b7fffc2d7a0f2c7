// Stand-in for the billing library's setup listener.
package n1;

public interface g_2 {
    void a(f_2 result);
}
