/*
 * Plain mutable holder whose public fields are filled step by step: the constructor sets body and
 * code, RequestTask adds url, details and, for a failed reply, message, and callbacks add
 * parsedData.
 */
package bg.sega.android.app.network.core;

/**
 * The outcome of one request, passed through every callback: the raw reply and what a callback
 * parsed from it, or, on failure, what is logged and shown.
 */
public class ErrorInfo
{
    public String  responseBody;
    public Object  parsedData;
    public int     code;
    public String  url;
    public String  details;
    // RequestCallback shows an error only when this is set.
    public boolean visible = true;
    public String  message;
    public int     messageResId;

    public ErrorInfo(String responseBody, int code)
    {
        this.responseBody = responseBody;
        this.code = code;
    }
}
