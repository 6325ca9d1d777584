/*
 * Carries a message for the user as either literal text or a resource id; whichever constructor
 * isn't used leaves its field null or zero.
 */
package bg.sega.android.app.model.message;

public class UiMessage {
    private String message;
    private int messageResource;

    public UiMessage(String message) {
        this.message = message;
    }

    public UiMessage(int messageResource) {
        this.messageResource = messageResource;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageResource() {
        return messageResource;
    }
}
