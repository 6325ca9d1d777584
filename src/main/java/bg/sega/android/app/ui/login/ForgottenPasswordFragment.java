/*
 * A fragment with one email field, a send button and a cancel icon that hands both actions to its
 * host activity through the nested Listener. Views are bound in onViewCreated and the click
 * handlers are set up right after, and the host reference lives from onAttach to onDetach. Sending
 * runs the email validator first and calls onSendEmail with the field text only when it passes,
 * then hides the keyboard. Cancelling calls onCancel with no checks.
 */
package bg.sega.android.app.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bg.sega.android.R;
import bg.sega.android.app.utils.FormValidator;
import bg.sega.android.app.utils.UiUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.views.font_views.GaleenTextView;

import com.google.android.material.textfield.TextInputLayout;

public class ForgottenPasswordFragment extends Fragment {
    private EditText emailField;
    private Listener listener;
    private GaleenTextView sendButton;
    private ImageView cancelIcon;
    private TextInputLayout emailLayout;

    /**
     * The host activity must implement Listener or attaching fails with a RuntimeException; the
     * reference is kept until onDetach clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Listener) {
            this.listener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public ForgottenPasswordFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(this.getArguments() != null) {
            String param1 = this.getArguments().getString("param1");
            String param2 = this.getArguments().getString("param2");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgotten_password, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing here is why both click handlers test listener for null before using it.
        this.listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupClickListeners();
    }

    /**
     * Must run before setupClickListeners, which dereferences these fields; the ids come from the
     * fragment_forgotten_password layout inflated in onCreateView.
     */
    private void bindViews(View view) {
        emailField = view.findViewById(R.id.etEmail);
        emailLayout = view.findViewById(R.id.inputEmail);
        sendButton = view.findViewById(R.id.tvSendEmail);
        cancelIcon = view.findViewById(R.id.ivCancel);
    }

    private void setupClickListeners() {
        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener != null) {
                    // The host only hears about the address when the validator returns true, and
                    // it gets the field text as typed, with no trimming.
                    if(FormValidator.validateEmail(getActivity(), emailField, emailLayout, getString(R.string.err_email))) {
                        listener.onSendEmail(emailField.getText().toString());
                        UiUtils.hideKeyboard(getActivity(), emailField);
                    }
                }
            }
        });
        cancelIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });
        RippleUtils.createRipple(sendButton);
        RippleUtils.attachRipple(cancelIcon);
    }

    /**
     * Implemented by the host activity, which decides what happens after a send or cancel; this
     * fragment makes no request itself.
     */
    public interface Listener {
        void onSendEmail(String email);

        void onCancel();
    }
}
