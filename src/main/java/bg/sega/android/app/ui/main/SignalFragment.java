/*
 * Shows a form where the user enters an email, a name and a comment, may attach a photo, and then
 * sends or cancels. Each outcome goes to the host through SignalListener. onAttach takes the
 * listener from the hosting context and onDetach drops it, so every callback checks it for null
 * first. Picking a photo goes through checkStoragePermission: if read access is granted, the host
 * is asked to pick a photo. Otherwise access is requested or, after a refusal, a dialog offers to
 * ask again. The host reports the chosen photo back through showAddedPhoto.
 */
package bg.sega.android.app.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import bg.sega.android.R;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.utils.FormValidator;
import bg.sega.android.app.utils.MessageUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleUtils;

import com.google.android.material.textfield.TextInputLayout;

public class SignalFragment extends ArticleFragment {



    private EditText emailInput;
    private EditText nameInput;
    private EditText commentInput;

    private ImageView addPhotoButton;
    private TextView sendButton;
    private TextInputLayout nameLayout;
    private TextInputLayout commentLayout;
    private ImageView cancelButton;
    private TextView addedPhotoText;

    private SignalListener listener;

    /**
     * Confirm dialog shown after storage access was refused. Its positive button requests the
     * permission again, which leads back through onRequestPermissionsResult, so the user can retry
     * as often as they accept. The negative button has no listener.
     */
    private void showPermissionDeniedDialog() {
        MessageUtils.showConfirmDialog(getContext(), -1
                , R.string.dialog_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestStoragePermission();
                    }
                }
                ,null, R.string.dialog_positive_btn, R.string.dialog_negative_btn);

    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must implement SignalListener; any other host makes attaching fail with
        // a RuntimeException.
        if (context instanceof SignalListener) {
            listener = (SignalListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_signal, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks arriving after detachment stop at the null checks instead of
        // reaching a host that is gone.
        listener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 303 is the request code passed in requestStoragePermission. Re-checking with request set
        // to false opens the picker if access was granted. After a refusal it shows the retry
        // dialog instead of asking the system again straight away.
        if (requestCode == 303){
            checkStoragePermission(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resetNews();
        // Views must be bound before listeners are set, because setupClickListeners calls
        // setOnClickListener on the fields that bindViews fills.
        bindViews(view);
        setupClickListeners();
    }

    private void requestStoragePermission(){
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 303);
    }

    private void setupClickListeners() {
        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onSignalCancelled();
                }
            }
        });

        addPhotoButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                checkStoragePermission(true);
            }
        });

        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The two required fields are validated in separate statements before being
                // combined, so each empty field shows its own error even when the other is also
                // empty. The email is not checked and is sent as typed, possibly empty.
                boolean valid = true;

                boolean hasContent = FormValidator.validateNotEmpty(getActivity()
                        , commentInput, commentLayout,
                        getString(R.string.err_empty));

                boolean validName = FormValidator.validateNotEmpty(getActivity()
                        , nameInput, nameLayout,
                        getString(R.string.err_empty));

                valid = valid & hasContent & validName;

                if (valid && listener != null) {
                    listener.onSendSignal(
                            emailInput.getText().toString()
                            , nameInput.getText().toString()
                            , commentInput.getText().toString());

                }
            }
        });

        RippleUtils.attachRipples(addPhotoButton, sendButton);
        RippleUtils.attachRipple(cancelButton);

    }

    /**
     * A null uri leaves the label unchanged; any non-null uri switches it to the added-photo text.
     */
    public void showAddedPhoto(Uri photo) {
        if (photo != null) {
            addedPhotoText.setText(R.string.added_photo);
        }
    }

    private void bindViews(View view) {
        emailInput = view.findViewById(R.id.etEmail);
        nameInput = view.findViewById(R.id.etName);
        commentInput = view.findViewById(R.id.etComment);
        addPhotoButton = view.findViewById(R.id.ivAddPhoto);
        sendButton = view.findViewById(R.id.tvSendSignal);
        TextInputLayout emailLayout = view.findViewById(R.id.inputEmail);
        commentLayout = view.findViewById(R.id.inputComment);
        nameLayout = view.findViewById(R.id.inputName);
        cancelButton = view.findViewById(R.id.ivCancel);
        addedPhotoText = view.findViewById(R.id.tvAddPhoto);

    }


    public interface SignalListener {
        void onSendSignal(String email, String name, String comment);
        void onPhotoPickRequested();
        void onSignalCancelled();
    }

    /**
     * request is true for a tap on the add-photo button and false after a permission result.
     * Example: a tap with access already granted calls onPhotoPickRequested. A tap without access
     * calls requestStoragePermission, whose result arrives as checkStoragePermission(false); if
     * access is still denied, showPermissionDeniedDialog runs.
     */
    public void checkStoragePermission(boolean request){
        int permission = ContextCompat.checkSelfPermission (getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission == PackageManager.PERMISSION_GRANTED) {
            if (listener!= null){
                listener.onPhotoPickRequested();
            }
        } else {
            if (request){
                requestStoragePermission();
            }
            else{

            showPermissionDeniedDialog();
        }}
    }
}
