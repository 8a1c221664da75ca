package error.reporting;

/**
 * HttpClient sets either response or errorResponse, not both; -998 marks a thrown exception.
 */
public class Result2 {
    public final int code;

    public final String response;

    public final ErrorDetail errorResponse;


    public Result2(int code, String response, ErrorDetail errorResponse) {
        this.code = code;
        this.response = response;
        this.errorResponse = errorResponse;
    }

    /**
     * If true the response code is at least 200 and below 300
     *
     * @return true/false
     */
    public boolean isSuccess() {
        // 204 counts as success, 304 does not.
        return code >= 200 && code < 300;
    }

    /**
     * HttpCode of the response
     *
     * @return the http code
     */
    public int getCode() {
        return code;
    }

    /**
     * Return the {@link ErrorDetail}
     *
     * @return {@link ErrorDetail}
     */
    public ErrorDetail getErrorResponse() {
        return errorResponse;
    }

    /**
     * Return the request response
     *
     * @return response
     */
    public String getResponse() {
        return response;
    }

    @Override
    public String toString() {
        // headers always prints as null.
        return "Result{" +
                "code=" + code +
                ", response='" + response + '\'' +
                ", errorResponse=" + errorResponse +
                ", headers=" + null +
                '}';
    }
}
