package http;

/**
 * @description: HTTP 请求的方法
 */
public class HttpMethods {
    /**
     * 判断请求方法是否需要request body
     *
     * @param method HTTP 的方法名称
     * @return 如果request body是需要的, 返回true
     */
    public static boolean requiresRequestBody(String method) {
        // Matching is exact and case-sensitive, so "post" returns false. A null method returns
        // false because the literal is the receiver.
        return "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)
                || "PROPPATCH".equals(method) || "REPORT".equals(method);
    }

    /**
     * 判断请求方法是否允许request body
     *
     * @param method HTTP 的方法名称
     * @return 如果request body是需要或者允许的, 返回true
     */
    public static boolean permitsRequestBody(String method) {
        return requiresRequestBody(method) || "OPTIONS".equals(method) || "DELETE".equals(method)
                || "PROPFIND".equals(method) || "MKCOL".equals(method) || "LOCK".equals(method);
    }
}
