// Part of the sign-in stand-in (the sign-in service is not rebuilt): a failed sign-in.
package api;

/** A failed API call, with its status. */
public final class ApiFailure extends RuntimeException {

    public final Status status;

    public ApiFailure(int statusCode) {
        super("status " + statusCode);
        status = new Status(statusCode);
    }

    public static final class Status {
        public final int statusCode;

        public Status(int statusCode) {
            this.statusCode = statusCode;
        }
    }
}
