/*
 * A single form that switches between login and registration, selected by the loginMode flag and
 * drawn by updateMode, and forwards every user action to its host activity through the nested
 * Listener. onViewCreated binds the views, underlines the two tabs, applies the current mode and
 * only then attaches click handlers. Submitting, from the button or the keyboard action on the
 * active password field, goes through submit. submit validates the current mode's fields and calls
 * onLogin or onRegister only when every check passes. Social, forgotten-password and cancel
 * actions go to the host without validation.
 */
package bg.sega.android.app.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import bg.sega.android.R;
import bg.sega.android.app.utils.FormValidator;
import bg.sega.android.app.utils.UiUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.views.font_views.FontApplier;
import bg.sega.android.app.views.font_views.GaleenTextView;

import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment extends ArticleFragment {

    private Listener listener;
    private EditText emailField;
    private EditText userNameField;
    private EditText passwordField;
    private EditText confirmPasswordField;
    private GaleenTextView loginTab;
    private GaleenTextView registrationTab;
    private GaleenTextView forgottenPasswordTab;
    private GaleenTextView submitButton;
    private GaleenTextView registerHint;
    private ImageView facebookIcon;
    private ImageView googleIcon;
    private ImageView cancelIcon;
    /**
     * Starts true so the form first opens in login mode; only the two tab handlers change it, and
     * each change is followed by updateMode.
     */
    private boolean loginMode = true;
    private TextInputLayout emailLayout;
    private TextInputLayout userNameLayout;
    private TextInputLayout passwordLayout;

    private TextInputLayout confirmPasswordLayout;

    private void submitLogin() {
        if (this.listener != null) {
            // The non-short-circuit &= runs both validators even when the password check already
            // failed, so both fields are checked on one tap; login needs the password to pass
            // validateMinLength and the email to pass validateEmail.
            boolean valid = FormValidator.validateMinLength(getActivity(), passwordField, passwordLayout, getString(R.string.err_pass));
            valid &= FormValidator.validateEmail(getActivity(), emailField, emailLayout, getString(R.string.err_email));
            if (valid) {
                listener.onLogin(this.emailField.getText().toString(), this.passwordField.getText().toString());
                UiUtils.hideKeyboard(getActivity(), passwordField);
            }
        }
    }

    private void submitRegistration() {
        if (this.listener != null) {
            boolean valid = FormValidator.validateEmail(getActivity(), emailField, emailLayout, getString(R.string.err_email));
            // This validateMinLength overload also receives the field's current text; it runs even
            // if the email check failed, for the same &= reason as in submitLogin.
            valid &= FormValidator.validateMinLength(getActivity(), userNameField, userNameLayout, userNameField.getText().toString(), getString(R.string.err_user_name));
            if (valid) {
                // Registration mode hides both password layouts, so onRegister gets null for the
                // password and only the email and user name as typed.
                listener.onRegister(this.emailField.getText().toString(), null, this.userNameField.getText().toString());
                UiUtils.hideKeyboard(getActivity(), confirmPasswordField);
            }
        }
    }

    /**
     * Dispatches on loginMode, so the same button and keyboard action submit whichever form is
     * shown.
     */
    private void submit() {
        if (this.loginMode) {
            this.submitLogin();
        } else {
            this.submitRegistration();
        }
    }

    private void bindClickListeners() {
        this.loginTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                loginMode = true;
                LoginFragment.this.updateMode();
            }
        });
        this.registrationTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                loginMode = false;
                LoginFragment.this.updateMode();
            }
        });
        this.forgottenPasswordTab.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onForgottenPassword();
                }

            }
        });
        // The two social icons differ only in the type string they pass to onSocialLogin.
        this.facebookIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSocialLogin("FACEBOOK");
                }
            }
        });
        this.googleIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSocialLogin("GOOGLE");
                }
            }
        });
        this.cancelIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onLoginCancelled();
                }
            }
        });
        this.submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Not gated on listener here; submitLogin and submitRegistration make that check
                // themselves.
                LoginFragment.this.submit();
            }
        });
        RippleUtils.attachRipples(new View[]{this.googleIcon, this.forgottenPasswordTab, this.registrationTab, this.loginTab, this.submitButton});
        RippleUtils.attachRipple(this.cancelIcon);
        RippleUtils.attachRipple(this.facebookIcon);
    }

    /**
     * Shared by both password fields, but showLoginMode and showRegistrationMode keep it on only
     * one of them at a time. Returning false leaves the action unconsumed, so the framework's
     * default handling still runs after submit.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent event) {
            // A hardware Enter comes as key down and key up: only the down submits.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) || i == EditorInfo.IME_ACTION_DONE) {
                submit();
            }
            return false;
        }
    };

    /**
     * Wraps each tab's current text in a SpannableString with an UnderlineSpan from 0 to the text
     * length. It reads the text at call time, so it must run after bindViews and would need
     * repeating if a tab's text were set again.
     */
    private void underlineTabs() {
        SpannableString content = new SpannableString(this.loginTab.getText());
        content.setSpan(new UnderlineSpan(), 0, this.loginTab.getText().length(), 0);
        this.loginTab.setText(content);
        content = new SpannableString(this.registrationTab.getText());
        content.setSpan(new UnderlineSpan(),0, this.registrationTab.getText().length(), 0);
        this.registrationTab.setText(content);
    }

    /**
     * Called on view creation and on every tab tap; it rebuilds the whole mode from the flag
     * rather than toggling, so repeated taps on the same tab change nothing.
     */
    private void updateMode() {
        if (this.loginMode) {
            this.showLoginMode();
        } else {
            this.showRegistrationMode();
        }
    }

    /**
     * Sets the visibility of all five mode-dependent views, not just the changed ones, so
     * switching from either mode leaves nothing from the other showing; the password field gets
     * the editor listener and the confirm field loses it.
     */
    private void showLoginMode() {
        this.loginTab.setTextColor(this.getResources().getColor(R.color.colorAccent));
        this.loginTab.setViewFont(FontApplier.FontStyle.BOLD);
        this.registrationTab.setTextColor(this.getResources().getColor(R.color.regular_text));
        this.registrationTab.setViewFont(FontApplier.FontStyle.REGULAR);
        this.submitButton.setText(R.string.btn_login);
        passwordField.setOnEditorActionListener(editorActionListener);
        confirmPasswordField.setOnEditorActionListener(null);
        this.passwordLayout.setVisibility(View.VISIBLE);
        this.forgottenPasswordTab.setVisibility(View.VISIBLE);
        this.registerHint.setVisibility(View.GONE);
        this.userNameLayout.setVisibility(View.GONE);
        this.confirmPasswordLayout.setVisibility(View.GONE);
    }

    /**
     * Mirrors showLoginMode. The registration tab gets the accent colour and bold font, and the
     * user name field and hint appear. The forgotten-password link and both password layouts are
     * hidden.
     */
    private void showRegistrationMode() {
        this.registrationTab.setTextColor(this.getResources().getColor(R.color.colorAccent));
        this.registrationTab.setViewFont(FontApplier.FontStyle.BOLD);
        this.loginTab.setTextColor(this.getResources().getColor(R.color.regular_text));
        this.loginTab.setViewFont(FontApplier.FontStyle.REGULAR);
        this.submitButton.setText(R.string.btn_registration);
        confirmPasswordField.setOnEditorActionListener(editorActionListener);
        passwordField.setOnEditorActionListener(null);
        this.registerHint.setVisibility(View.VISIBLE);
        this.userNameLayout.setVisibility(View.VISIBLE);
        this.forgottenPasswordTab.setVisibility(View.GONE);
        this.confirmPasswordLayout.setVisibility(View.GONE);
        this.passwordLayout.setVisibility(View.GONE);
    }

    /**
     * The host activity must implement Listener or attaching throws a RuntimeException; the
     * reference is dropped again in onDetach, after which every null-checked handler does nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            this.listener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public LoginFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetNews();
        // bindViews must come first because the three calls after it all dereference the bound
        // fields.
        bindViews(view);
        underlineTabs();
        updateMode();
        bindClickListeners();
    }

    /**
     * Ids come from the fragment_login layout; a missing id leaves its field null and fails at the
     * first use in underlineTabs, updateMode or bindClickListeners.
     */
    private void bindViews(View view) {
        this.emailField = view.findViewById(R.id.etEmail);
        this.userNameField = view.findViewById(R.id.etUserName);
        this.passwordField = view.findViewById(R.id.etPassword);
        this.confirmPasswordField = view.findViewById(R.id.etConfirmPassword);
        this.loginTab = view.findViewById(R.id.tvEntrance);
        this.registrationTab = view.findViewById(R.id.tvRegistration);
        this.forgottenPasswordTab = view.findViewById(R.id.tvForgottenPassword);
        this.submitButton = view.findViewById(R.id.tvEntranceLogin);
        this.facebookIcon = view.findViewById(R.id.ivFacebook);
        this.googleIcon = view.findViewById(R.id.ivGoogle);
        this.confirmPasswordLayout = view.findViewById(R.id.inputConfirmPassword);
        this.passwordLayout = view.findViewById(R.id.inputPassword);
        this.userNameLayout = view.findViewById(R.id.inputUser);
        this.emailLayout = view.findViewById(R.id.inputEmail);
        this.cancelIcon = view.findViewById(R.id.ivCancel);
        this.registerHint = view.findViewById(R.id.tvRegisterHint);
    }

    /**
     * Implemented by the host activity. This fragment passes null as onRegister's password, and
     * onLogin gets both strings as typed, untrimmed.
     */
    public interface Listener {
        void onLoginCancelled();

        void onLogin(String email, String password);

        void onForgottenPassword();

        void onSocialLogin(String loginType);

        void onRegister(String email, String password, String displayName);
    }
}
