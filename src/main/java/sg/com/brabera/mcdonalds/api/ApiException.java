/*
 * Wraps an API failure in a checked exception that carries an integer error code, so callers can
 * read the code and ask isRetryable() whether repeating the request could succeed.
 */
package sg.com.brabera.mcdonalds.api;

import sg.com.brabera.mcdonalds.util.StringUtils;
import sg.com.brabera.wos.rests.v2.data.response.GenericResponse;

public class ApiException extends Exception {

    // List of error codes representing errors where retry will not help. If the error code is matched, isRetryable() will return false. 
    private static int[] nonRetryableCodes = {-1000, -10902, -9902, -9903, -9904, -9911};
    
    private final Integer code;
    private final GenericResponse response;


    public ApiException(int errorCode) {
        // The message joins the code with its looked-up text, so code -9902 gives "Error -9902: "
        // followed by whatever StringUtils returns for -9902.
        super("Error " + errorCode + ": " + StringUtils.getErrorMessage(errorCode));
        this.code = errorCode;
        this.response = null;
    }

    public int getCode() {
        return code;
    }

    public GenericResponse getResponse() {
        return response;
    }
    
    /**
     * The array is scanned one entry at a time, and any code not in it counts as retryable, so
     * -9903 gives false and 500 gives true.
     */
    public boolean isRetryable() {
        boolean result = true;
        
        if (code != null) {
            for (int nonRetryable : nonRetryableCodes) {
                if (nonRetryable == code) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }
        
        return result;
    }


    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.response = null;
    }
    /**
     * A wrapped cause gets code 0, which is not in the list, so isRetryable() returns true for it.
     */
    public ApiException(Throwable t) {
        super(t);
        this.code = 0;
        this.response = null;
    }

}
