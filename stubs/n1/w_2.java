// Stand-in for the billing library's event logger type (g.c_2 is the one used).
package n1;

public interface w_2 {
}
