/*
 * Shows the side menu: a category list, a login row, a signal row and a profile header, with every
 * tap passed on to the hosting activity through OnMenuInteractionListener. onAttach requires the
 * host to implement that interface, and onDetach clears it. onViewCreated binds the views, loads
 * the categories, builds the adapter, wires the clicks and sets the login texts, in that order.
 * After that the host can call selectCategory and updateLoginState to keep the highlight and the
 * login row in step with its own state.
 */
package bg.sega.android.app.ui.main.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.model.Category;
import bg.sega.android.app.model.LoginData;
import bg.sega.android.app.presentation.ArticleFragment;
import bg.sega.android.app.session.storage.SessionManager;

import java.util.ArrayList;

/**
 * A fragment showing the menu: a list of categories plus login and header actions.
 */
public class MenuFragment extends ArticleFragment {


    private OnMenuInteractionListener listener;
    private RecyclerView menuList;
    private ArrayList<Category> categories;
    private CategoryAdapter categoryAdapter;
    private View headerView;
    private LinearLayout loginLayout;
    private TextView loginIcon;
    private TextView loginText;
    private LinearLayout signalLayout;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public MenuFragment() {
    }


    /**
     * Uses the categories stored in SessionManager. When there are none, it builds nine categories
     * with ids "1" to "9" and names "Category 1" to "Category 9".
     */
    private void loadCategories() {
        categories = SessionManager.getCategories();
        if (categories == null || categories.size() == 0) {
            categories = new ArrayList<>();
            for (int i = 1; i < 10; i++) {
                Category category = new Category("" + i, "Category " + i);
                categories.add(category);
            }
        }
    }

    private void setupList() {
        menuList.setHasFixedSize(true);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets this same list, so the indexes that selectCategory finds match the
        // adapter rows.
        categoryAdapter = new CategoryAdapter(categories, new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(Category category) {
                if(listener != null)
                    listener.onCategorySelected(category);
            }
        });
        menuList.setAdapter(categoryAdapter);

    }

    /**
     * Each tap checks for null first, because the listener is cleared in onDetach.
     */
    private void setupClickListeners() {
        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onLoginClicked();
                }
            }
        });

        signalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSignalClicked();
                }
            }
        });

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onProfileClicked();
                }
            }
        });
    }

    /**
     * Returns without doing anything until the view and adapter exist. The search runs from the
     * end, so with duplicate ids the last match is highlighted. An id that is not found clears the
     * selection.
     */
    public void selectCategory(String categoryId) {
        if(categoryId == null || categories == null || categoryAdapter == null)
            return;
        for (int i = categories.size()-1;i >= 0;i--){
            if(categoryId.equals(categories.get(i).getIdCategory())){
                categoryAdapter.setSelectedPosition(i);
                return;
            }
        }
        categoryAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
    }

    /**
     * Needs the login views bound, so call it only after onViewCreated. A logged-in user gets the
     * logout label and their user name; otherwise both views show login strings.
     */
    public void updateLoginState(){
        LoginData loginData = SessionManager.getUser();
        if(loginData != null){
            loginIcon.setText(R.string.toolbar_logout);
            loginText.setText(loginData.getUserName());
        }else {
            loginIcon.setText(R.string.toolbar_login);
            loginText.setText(R.string.btn_login);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnMenuInteractionListener) {
            listener = (OnMenuInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.menu_fragment, container, false);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference means taps after detach are ignored.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound first, because setupList, setupClickListeners and updateLoginState
        // all use the fields that bindViews sets.
        bindViews(view);

        loadCategories();
        setupList();
        setupClickListeners();
        updateLoginState();
    }

    private void bindViews(View view) {
        // If any of these ids is missing from menu_fragment, the setup methods that follow throw a
        // NullPointerException.
        menuList = view.findViewById(R.id.rvMenu);
        headerView = view.findViewById(R.id.menuHeader);
        loginLayout = view.findViewById(R.id.llLogin);
        loginIcon = view.findViewById(R.id.tvLoginIcon);
        loginText = view.findViewById(R.id.tvLoginText);
        signalLayout = view.findViewById(R.id.llSignal);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */

    public interface OnMenuInteractionListener  {
        void onCategorySelected(Category category);
        void onLoginClicked();

        void onSignalClicked();

        void onProfileClicked();
    }


}
