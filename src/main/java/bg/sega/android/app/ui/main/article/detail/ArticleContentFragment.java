/*
 * Shows one full article, with a header image or embedded video, title, subtitle, category, date,
 * body as formatted text or HTML, an image gallery and related news. It extends
 * ArticleBaseFragment, which calls bindViews and then bindArticleContent, either with the argument
 * article or with each article that ArticleViewModel loads by id. The view model is created in
 * onCreate and is shared as articleViewModel. Taps on the category, the comment total and the
 * more-related button go to the host through ArticleContentListener, and taps on a related item go
 * through the inherited callbacks.
 */
package bg.sega.android.app.ui.main.article.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bg.sega.android.R;
import bg.sega.android.app.model.Article;
import bg.sega.android.app.model.ExclusiveNews;
import bg.sega.android.app.model.SegaImage;
import bg.sega.android.app.ui.main.article.ArticleBaseFragment;
import bg.sega.android.app.ui.main.home.ExclusiveNewsAdapter;
import bg.sega.android.app.utils.Logger;
import bg.sega.android.app.utils.NewsViewUtils;
import bg.sega.android.app.d.l.DebouncedClickListener;
import bg.sega.android.app.d.l.RippleHolder;
import bg.sega.android.app.d.l.RippleUtils;
import bg.sega.android.app.views.ImageWithAuthor;
import bg.sega.android.app.views.font_views.GaleenTextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ArticleContentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ArticleContentFragment extends ArticleBaseFragment {
    /**
     * Set to GONE in bindViews; bindArticleContent still loads DONATE_CONTENT into it on each
     * bind.
     */
    private WebView donateWebView;
    private WebView headerWebView;
    /**
     * Ripple wrapper around the more-related button; its visibility, not the button's, follows
     * whether related news exists.
     */
    private RippleHolder relatedHelper;
    private GaleenTextView relatedMoreButton;
    private RecyclerView relatedList;
    private LinearLayout galleryLayout;
    private GaleenTextView categoryView;
    private GaleenTextView dateView;
    private GaleenTextView titleView;
    private GaleenTextView subtitleView;
    private GaleenTextView articleTextView;
    private ImageWithAuthor headerImage;
    private WebView bodyWebView;
    /**
     * Pattern of day, full month name, year and 24-hour time, in the Bulgarian locale supplied by
     * NewsViewUtils.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm", NewsViewUtils.getBulgarianLocale());
    private ArticleContentListener contentListener;
    /**
     * The same object as articleViewModel, kept with its concrete type.
     */
    private ArticleViewModel viewModel;

    /**
     * Builds the related list with one extra empty footer entry flagged isEmptyFooter, so three
     * related items give four rows, and the list height is set from that count of four. It is
     * skipped when no activity is attached.
     */
    private void bindRelatedNews(Article article) {
        if (getActivity() == null)
            return;
        ArrayList<ExclusiveNews> list = new ArrayList<>(article.getRelatedNews());
        ExclusiveNews footer = new ExclusiveNews();
        footer.isEmptyFooter = true;
        list.add(footer);
        ExclusiveNewsAdapter adapter = new ExclusiveNewsAdapter(list, 1, new ExclusiveNewsAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(ExclusiveNews news) {
                // Opens the tapped item by its id through the inherited callbacks; a null item or
                // missing callbacks is ignored.
                if (news != null && callbacks != null)
                    callbacks.openArticle(news.getIdNews());
            }
        });
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        NewsViewUtils.setItemHeight(relatedList, list.size(), llp);
        relatedList.setAdapter(adapter);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ArticleContentFragment.
     */
    public static ArticleContentFragment newInstance(Article article) {
        ArticleContentFragment fragment = new ArticleContentFragment();
        Bundle args = new Bundle();
        // Stored under "param2". onCreate hands it to the view model, whose setArticle also takes
        // its id, so load does not fetch it.
        args.putParcelable("param2", article);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds one ImageWithAuthor per gallery image, each with a normal top margin and sized to the
     * gallery's current width. An article without a main image leaves the gallery untouched, and a
     * null or empty gallery hides the layout.
     */
    private void bindGallery(Article article) {
        if (article.getMainImage() == null)
            return;

        if (article.getImageGallery() != null && !article.getImageGallery().isEmpty()) {
            galleryLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.margin_normal);

            for (SegaImage segaImage : article.getImageGallery()) {
                ImageWithAuthor imageWithAuthor = new ImageWithAuthor(getContext());
                galleryLayout.addView(imageWithAuthor, llp);
                // getWidth() is 0 until the gallery layout has been measured.
                imageWithAuthor.bindImage(segaImage, galleryLayout.getWidth());
            }
        } else {
            galleryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Listeners are set again on each bind. The category listener captures this article, while the
     * related button reads the view model's current article at tap time and needs a non-null id.
     */
    private void bindButtons(final Article article) {
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentListener != null)
                    contentListener.openCategory(article.getCategory().getIdCategory());
            }
        });

        totalCommentsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (contentListener != null) {
                    contentListener.onMoreClicked();
                }
            }
        });

        relatedMoreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (contentListener != null && viewModel.getArticle() != null && viewModel.getArticle().getIdNews() != null)
                    contentListener.onRelatedNewsClicked(viewModel.getArticle().getIdNews());
            }
        });
        // The ripple holder starts hidden; bindRelatedVisibility, called later in
        // bindArticleContent, shows it when related news exists.
        relatedHelper = RippleUtils.createRipple(relatedMoreButton);
        relatedHelper.setVisibility(View.GONE);
    }

    /**
     * A null or empty related list hides both the list and the more button; otherwise both are
     * shown and the list is rebuilt.
     */
    private void bindRelatedVisibility(Article article) {
        if (article.getRelatedNews() == null || article.getRelatedNews().size() == 0) {
            relatedList.setVisibility(View.GONE);
            relatedHelper.setVisibility(View.GONE);
        } else {
            relatedList.setVisibility(View.VISIBLE);
            relatedHelper.setVisibility(View.VISIBLE);
            bindRelatedNews(article);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ArticleContentListener as well as the base fragment's
        // ArticleListener, or attaching throws.
        if (context instanceof ArticleContentFragment.ArticleContentListener) {
            contentListener = (ArticleContentFragment.ArticleContentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to this fragment and doubles as articleViewModel. Both must
        // be set here, before the base onViewCreated calls observe and load.
        this.getProgressHelper().observe(viewModel = ViewModelProviders.of(this).get(ArticleViewModel.class));
        articleViewModel = viewModel;
        if (getArguments() != null) {
            // An id-only instance carries just "param1", and getParcelable gives null for the
            // missing "param2", so article stays null and the base fragment loads by id. An
            // article instance sets the article, and its id replaces the null id set just before.
            String articleId = getArguments().getString("param1");
            viewModel.setArticleId(articleId);
            viewModel.setArticle(article = getArguments().getParcelable("param2"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        contentListener = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ArticleContentFragment.
     */
    public static ArticleContentFragment newInstance(String articleId) {
        ArticleContentFragment fragment = new ArticleContentFragment();
        Bundle args = new Bundle();
        // Only the id is stored; the article is fetched once the base onViewCreated calls load.
        args.putString("param1", articleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void bindViews(View view) {
        relatedList = view.findViewById(R.id.rvRelatedNews);
        // Related items are stacked vertically, and nested scrolling is off so the list moves with
        // the outer scroll view.
        relatedList.setLayoutManager(new LinearLayoutManager(getContext()));
        relatedList.setNestedScrollingEnabled(false);

        bodyWebView = view.findViewById(R.id.webViewBody);
        // JavaScript is enabled for the header and body web views, which render HTML taken from
        // the article.
        bodyWebView.getSettings().setJavaScriptEnabled(true);
        headerWebView = view.findViewById(R.id.webViewHeader);
        headerWebView.getSettings().setJavaScriptEnabled(true);

        donateWebView = view.findViewById(R.id.webViewPayPall);
        donateWebView.setVisibility(View.GONE);

        galleryLayout = view.findViewById(R.id.llGallery);
        categoryView = view.findViewById(R.id.tvCategoryName);
        dateView = view.findViewById(R.id.tvDateAndTime);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        articleTextView = view.findViewById(R.id.tvArticleText);
        relatedMoreButton = view.findViewById(R.id.btnMoreRelatedNews);
        headerImage = view.findViewById(R.id.ivHeader);
    }

    @Override
    protected void bindArticleContent(Article article) {
        // Base binding first (chips, counters, total), then the tap listeners, then the article's
        // own views.
        showArticle(article);
        bindButtons(article);

        // A video article with non-empty media shows that HTML in the header web view in place of
        // the image. Otherwise, including a video flag with empty media, the main image is shown.
        if (article.getIsVideo() == 1 && !TextUtils.isEmpty(article.getMainMedia())) {
            headerImage.setVisibility(View.GONE);
            headerWebView.setVisibility(View.VISIBLE);
            headerWebView.loadData(article.getMainMedia(), "text/html; charset=UTF-8", null);
            Logger.logDebug("header video", article.getMainMedia());
        } else {
            headerWebView.setVisibility(View.GONE);
            headerImage.setVisibility(View.VISIBLE);
            headerImage.setImage(article.getMainImage());
        }
        bindRelatedVisibility(article);
        bindGallery(article);
        // Missing category or date reach setTextOrHide as null further below.
        titleView.setTextOrHide(article.getTitle());
        subtitleView.setTextOrHide(article.getSubtitle());
        // An empty HTML body falls back to the formatted plain text and hides the web view;
        // otherwise the body HTML goes into the web view and the text view is hidden.
        if (TextUtils.isEmpty(article.getContentBody())) {
            articleTextView.setFormattedText(article.getText());
            bodyWebView.setVisibility(View.GONE);
        } else {
            articleTextView.setVisibility(View.GONE);
            bodyWebView.setVisibility(View.VISIBLE);
            bodyWebView.loadData(article.getContentBody(), "text/html; charset=UTF-8", null);
        }
        categoryView.setTextOrHide(article.getCategory() == null ? null : article.getCategory().getName());
        // A null result from NewsViewUtils.parseNewsTime reaches setTextOrHide as null instead of
        // a formatted date.
        Calendar calendar = NewsViewUtils.parseNewsTime(article);
        dateView.setTextOrHide(calendar == null ? null : dateFormat.format(calendar.getTime()));
        donateWebView.loadData(DONATE_CONTENT, "text/html; charset=UTF-8", null);
    }

    /**
     * Implemented by the host activity. openCategory receives the article's category id,
     * onMoreClicked is sent when the comments total is tapped, and onRelatedNewsClicked receives
     * the current article's id.
     */
    public interface ArticleContentListener {
        void openCategory(String idCategory);
        void onMoreClicked();
        void onRelatedNewsClicked(String idNews);
    }

    /**
     * Fixed HTML for the donation block, loaded into donateWebView as UTF-8 HTML.
     */
    private static final String DONATE_CONTENT = "" +
            "\t\t<div>\n" +
            "\t\t\t<span> Ако искате да подкрепите независимата и качествена журналистика в \u201CПример\u201D, <br>можете да направите дарение през PayPal </span>\n" +
            "\t\t\t<form action=\"https://www.paypal.com/cgi-bin/webscr\" method=\"post\" target=\"_blank\">\n" +
            "\t\t\t\t<input type=\"hidden\" name=\"cmd\" value=\"_s-xclick\">\n" +
            "\t\t\t\t<input type=\"hidden\" name=\"hosted_button_id\" value=\"YOUR_HOSTED_BUTTON_ID\">\n" +
            "\t\t\t\t<input type=\"image\" src=\"https://www.news.example/images/paypal-button.png\" name=\"submit\" title=\"PayPal - The safer, easier way to pay online!\" alt=\"Donate with PayPal button\" border=\"0\">\n" +
            "\t\t\t\t<img alt=\"\" src=\"https://www.paypal.com/en_BG/i/scr/pixel.gif\" width=\"1\" height=\"1\" border=\"0\">\n" +
            "\t\t\t</form>\n" +
            "\t\t</div>";
}
