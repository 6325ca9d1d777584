/*
 * Runs FormValidator's static checks on sample strings, then its validate methods on a real
 * EditText and TextInputLayout in a Robolectric activity. One field and one layout serve all three
 * validate calls. So the final null error also shows that a passing check clears the error a
 * failing one left.
 */
package bg.sega.android.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import bg.sega.android.R;
import bg.sega.android.app.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The form checks behind login, registration, comments and signal. */
public class FormValidatorTest extends AppTestBase {

    @Test
    public void checksAndTheirErrors() {
        assertTrue(FormValidator.isValidEmail("georgi@example.com"));
        assertFalse(FormValidator.isValidEmail("georgi@"));
        assertFalse(FormValidator.isValidEmail(null));
        // The minimum length is three characters: two fail, three pass.
        assertFalse(FormValidator.hasMinLength("ab"));
        assertTrue(FormValidator.hasMinLength("abc"));
        // Whitespace alone counts as not empty.
        assertFalse(FormValidator.isEmpty("   "));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        TextInputLayout layout = new TextInputLayout(activity);
        EditText field = new EditText(activity);
        field.setText("georgi@");
        // The message passed in becomes the layout's error as it stands.
        assertFalse(FormValidator.validateEmail(activity, field, layout, "грешка"));
        assertEquals("грешка", layout.getError());
        field.setText("");
        assertFalse(FormValidator.validateNotEmpty(activity, field, layout, "празно"));
        assertEquals("празно", layout.getError());
        field.setText("abc");
        assertTrue(FormValidator.validateMinLength(activity, field, layout, "кратко"));
        assertNull(layout.getError());
    }
}
