/*
 * Checks form text and reports each result on a TextInputLayout. Every validate method turns its
 * check into a boolean and passes it to applyValidation, which returns that boolean. On success
 * applyValidation clears the layout's error. On failure it shows errorMessage, focuses the field
 * and opens the keyboard. The overloads without a value check the EditText's current text. The
 * others check a separately supplied string but still mark and focus the given field.
 */
package bg.sega.android.app.utils;

import android.app.Activity;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

public class FormValidator {


    /**
     * Both null and "" count as empty, but whitespace such as " " does not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isValidEmail(String target) {
        // matches() requires the whole string to fit the email pattern, not just a part of it.
        return !isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean hasMinLength(String target) {
        // The minimum is three characters: "ab" fails and "abc" passes, and spaces count toward
        // the length.
        return !isEmpty(target) && target.length() >= 3;
    }

    public static boolean validateEmail(Activity activity, EditText editText, TextInputLayout tip, String errorMessage) {
        return validateEmail(activity, editText, tip, editText.getText().toString(), errorMessage);
    }

    public static boolean validateMinLength(Activity activity, EditText editText, TextInputLayout tip, String errorMessage) {
        return validateMinLength(activity, editText, tip, editText.getText().toString(), errorMessage);
    }

    public static boolean validateNotEmpty(Activity activity, EditText editText, TextInputLayout tip, String errorMessage) {
        String text = editText.getText().toString();
        return applyValidation(activity, editText, tip, errorMessage, !isEmpty(text));
    }


    public static boolean validateEmail(Activity activity, EditText editText, TextInputLayout tip, String email, String errorMessage) {
        return applyValidation(activity, editText, tip, errorMessage, isValidEmail(email));
    }

    public static boolean validateMinLength(Activity activity, EditText editText, TextInputLayout tip, String value, String errorMessage) {
        return applyValidation(activity, editText, tip, errorMessage, hasMinLength(value));
    }


    private static boolean applyValidation(Activity activity, EditText editText, TextInputLayout tip, String errorMessage, boolean validationFlag) {
        if(validationFlag) {
            // Passing null removes any error left over from an earlier failed check.
            tip.setError(null);
            return true;
        } else {
            tip.setError(errorMessage);
            focusAndShowKeyboard(activity, editText);
            return false;
        }
    }

    public static void focusAndShowKeyboard(Activity activity, View control) {
        // The keyboard is shown only if the control actually took focus.
        if (control.requestFocus())
            UiUtils.showKeyboard(activity);
    }
}
