// Stand-in for the billing library's result: response code b and a debug message.
package n1;

public record f_2(int b, String message) {
}
