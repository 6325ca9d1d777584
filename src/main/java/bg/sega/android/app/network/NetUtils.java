/*
 * Declares a public class with no fields or methods.
 */
package bg.sega.android.app.network;

public class NetUtils
{
}
