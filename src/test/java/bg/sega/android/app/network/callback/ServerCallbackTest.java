/*
 * Checks ServerCallback.buildNotice. Each of the server's notices is appended to the prefix,
 * followed by a space, and a null prefix is left out. A reply with no notices, or with a body that
 * is not JSON, gives the generic server error. A null ErrorInfo returns the prefix unchanged.
 */
package bg.sega.android.app.network.callback;

import static org.junit.Assert.assertEquals;

import bg.sega.android.R;
import bg.sega.android.app.AppTestBase;
import bg.sega.android.app.MyApplication;
import bg.sega.android.app.network.core.ErrorInfo;

import org.junit.Test;

/** The notice text shown for a server reply. */
public class ServerCallbackTest extends AppTestBase {

    @Test
    public void buildNoticeJoinsTheServersNotices() {
        ErrorInfo two = new ErrorInfo("{\"notices\":[\"Първо.\",\"Второ.\"]}", 401);
        assertEquals("Грешка: Първо. Второ. ", ServerCallback.buildNotice("Грешка: ", two));
        assertEquals("Първо. Второ. ", ServerCallback.buildNotice(null, two));
        String generic = MyApplication.getInstance().getString(R.string.msg_main_server_error);
        // An empty notices array gets the generic message, not the bare prefix.
        assertEquals(generic, ServerCallback.buildNotice("Грешка", new ErrorInfo("{\"notices\":[]}", 500)));
        assertEquals(generic, ServerCallback.buildNotice("Грешка", new ErrorInfo("<html>", 502)));
        assertEquals("Грешка", ServerCallback.buildNotice("Грешка", null));
    }
}
