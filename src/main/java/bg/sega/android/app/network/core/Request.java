/*
 * Holds one API call: an action name, a numeric method code, an optional body, two string maps, an
 * optional file and per-request flags. Only classes in this package can build one. getHttpMethod
 * turns the method code into a verb name.
 */
package bg.sega.android.app.network.core;

import java.io.File;
import java.util.Map;

public class Request
{
    Map<String, String>   headers;
    Map<String, String>   params;
    String                body;
    String                action;
    int                   method;
    File                  file;
    /**
     * The flags and timeout keep these defaults, because none of the constructors shown sets them.
     */
    boolean allowCache = false;
    boolean background = false;
    int timeout = 10;

    /**
     * This constructor leaves method at 0, so getHttpMethod returns "send".
     */
    Request()
    {
    }

    Request(int method,String action, String body, Map<String, String> params, Map<String, String> headers)
    {
        this.body = body;
        this.action = action;
        this.params = params;
        this.method = method;
        this.headers = headers;
    }

    Request(int method,String action, String body)
    {
        this.body = body;
        this.action = action;
        this.method = method;
    }

    String getHttpMethod()
    {
        // method codes: 1 PUT, 2 GET, 3 POST, 4 DELETE, 5 file upload
        switch (method) {
            case 1:
                return "PUT";
            case 2:
                return "GET";
            case 3:
                return "POST";
            case 4:
                return "DELETE";
            case 5:
                return "UPLOAD_FILE";
        }
        // Any code outside 1 to 5, including 0, falls through to "send".
        return "send";
    }
}
