package error.reporting;

/** Why a request failed: a message, the server's answer or the cause, and the HTTP code. */
public class ErrorDetail extends Exception {

    public final String body;
    public final int code;

    public ErrorDetail(String message) {
        this(message, null, 0);
    }

    public ErrorDetail(String message, int code) {
        this(message, null, code);
    }

    public ErrorDetail(String message, String body, int code) {
        super(message);
        this.body = body;
        this.code = code;
    }

    public ErrorDetail(String message, Throwable cause) {
        super(message, cause);
        this.body = null;
        this.code = 0;
    }

    @Override
    public String toString() {
        return "ErrorDetail{message=" + getMessage() + ", code=" + code + ", body=" + body + ", cause=" + getCause() + "}";
    }
}
