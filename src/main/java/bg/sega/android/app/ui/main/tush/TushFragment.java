/*
 * Shows a single article from TushViewModel, with previous and next buttons that load the
 * neighbouring articles in place. The fragment is created with either an article id or a whole
 * Article. onCreate passes both argument values to the view model, which also serves as the base
 * fragment's article view model. bindViews and bindArticleContent override base class hooks; the
 * latter updates the image, the title and the visibility of the navigation buttons for each
 * article shown.
 */
package bg.sega.android.app.ui.main.tush;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import bg.sega.android.R;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.ui.main.article.ArticleBaseFragment;

public class TushFragment extends ArticleBaseFragment {

	/**
	 * Set from the arguments, then replaced by the id of each article that bindArticleContent
	 * shows.
	 */
	private String articleId;



	private TextView categoryNameView;
	private ImageView image;

	private LinearLayout prevButton;
	private LinearLayout nextButton;

	private TushListener tushListener;
	private TushViewModel viewModel;

	public TushFragment() {
		// Required empty public constructor
	}

	public static TushFragment newInstanceById(String id) {
		TushFragment fragment = new TushFragment();
		Bundle args = new Bundle();
		args.putString("param1", id);
		fragment.setArguments(args);
		return fragment;
	}

	public static TushFragment newInstanceByArticle(Article a) {
		TushFragment fragment = new TushFragment();
		Bundle args = new Bundle();
		args.putParcelable("param2", a);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Prev and next read the view model's current article at tap time, so they follow whichever
	 * article was loaded last. The comments container triggers the host's onShare.
	 */
	private void bindClickListeners() {
		prevButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				navigateTo(viewModel.getArticle().getPrev());
			}
		});

		nextButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSingleClick(View v) {
				navigateTo(viewModel.getArticle().getNext());
			}
		});

		// The host is cleared in onDetach, hence the null check.
		totalCommentsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tushListener != null) {
					tushListener.onShare();
				}
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must implement TushListener; otherwise attachment fails with a
		// RuntimeException.
		if (context instanceof TushListener) {
			tushListener = (TushListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view model is linked to the progress helper before any load starts.
		viewModel = ViewModelProviders.of(this).get(TushViewModel.class);
		getProgressHelper().observe(viewModel);
		// The view model is also the article view model of the base fragment.
		this.articleViewModel = viewModel;

		// Each factory sets only one key, so the other value is null here and is still passed on
		// to the view model.
		if (getArguments() != null) {
			articleId = getArguments().getString("param1");
			viewModel.setArticleId(articleId);
			Article a = getArguments().getParcelable("param2");
			article = a;
			viewModel.setArticle(a);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_tush, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		tushListener = null;
	}

	@Override
	public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		// Runs after super.onViewCreated, so prevButton, nextButton and totalCommentsContainer
		// must already be bound at that point.
		bindClickListeners();
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface TushListener {
		void onShare();
	}

	/**
	 * Null or empty targets are ignored, so a tap does nothing when there is no neighbour in that
	 * direction.
	 */
	private void navigateTo(String target) {
		if (!TextUtils.isEmpty(target)) {
			viewModel.loadArticle(target);
		}
	}

	@Override
	protected void bindViews(View v) {

		categoryNameView = v.findViewById(R.id.tvCategoryName);
		image = v.findViewById(R.id.ivTushImage);


		prevButton = v.findViewById(R.id.llPrevious);
		nextButton = v.findViewById(R.id.llNext);
	}

	@Override
	protected void bindArticleContent(Article a) {
		// A null article leaves the previous content on screen.
		if (a == null) return;
		showArticle(a);
		articleId = a.getIdNews();

		NewsViewUtils.loadImage(a.getUrlImage(), image);

		// Each button is shown only when the article names a neighbour in that direction.
		nextButton.setVisibility(TextUtils.isEmpty(a.getNext()) ? View.GONE : View.VISIBLE);
		prevButton.setVisibility(TextUtils.isEmpty(a.getPrev()) ? View.GONE : View.VISIBLE);

		// Without a title, the view keeps its earlier text.
		if (a.getTitle() != null) {
			categoryNameView.setText(a.getTitle());
		}
	}
}
