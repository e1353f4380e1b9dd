/*
 * Feeds a RecyclerView with news articles, choosing for each position between a featured row, a
 * row with a thumbnail, a text-only row and a trailing progress row shown while another page
 * loads. The article list and the progress flag can be saved to and restored from a Bundle.
 * onCreateViewHolder maps each view type to a holder. onBindViewHolder passes the adapter-wide
 * HTML-title and click flags to the holder before binding its article. A click on a row opens
 * either the photo screen or the reader. Every setter and mutator calls notifyDataSetChanged,
 * which redraws all rows.
 */
package uz.uza.news.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import uz.uza.news.Constants;
import uz.uza.news.PhotoNewsActivity;
import uz.uza.news.R;
import uz.uza.news.api.ApiHelper;
import uz.uza.news.api.entity.Article;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.BinderHolder<Article>> {
  /**
   * View types returned by getItemViewType; any unknown value falls back to the text-only holder
   * in onCreateViewHolder.
   */
  public static final int STANDARD_ARTICLE = 0;
  public static final int FEATURED_ARTICLE = 1;
  public static final int NO_THUMBNAIL_PROVIDED_ARTICLE = 2;
  public static final int LOADING_VIEW = 3;
  /**
   * Guards only the changes in the addAll methods and clear. Reads are not synchronized.
   */
  private final Object mLock = new Object();
  /**
   * Replaced, not refilled, on restore, so a list obtained earlier from getItems no longer
   * reflects the adapter after onRestoreInstanceState.
   */
  private ArrayList<Article> mObjects;
  private final LayoutInflater mInflater;
  private boolean mShowProgressView;
  private boolean mShowHtmlTitles;
  private boolean mItemClicksEnabled = true;

  public NewsAdapter(Context context) {
    mObjects = new ArrayList<>();
    mInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("adapter:showProgressView", mShowProgressView);
    // The keys written here must match the ones onRestoreInstanceState reads.
    outState.putParcelableArrayList("adapter:data", mObjects);
  }

  public void onRestoreInstanceState(Bundle savedState) {
    // A null bundle leaves the current list and flag untouched.
    if (savedState != null) {
      mShowProgressView = savedState.getBoolean("adapter:showProgressView");
      mObjects = savedState.getParcelableArrayList("adapter:data");
      notifyDataSetChanged();
    }
  }

  public Article getItem(int position) {
    return mObjects.get(position);
  }

  public ArrayList<Article> getItems() {
    // Returns the live list itself, so changes made through it skip the lock and any change
    // notification.
    return mObjects;
  }

  public boolean isEmpty() {
    return mObjects.size() == 0;
  }

  public void setShowPageLoading(boolean show) {
    // The progress row appears only while the list is non-empty; see getExtraItemsCount.
    mShowProgressView = show;
    notifyDataSetChanged();
  }

  public void setItemClicksEnabled(boolean clicksEnable) {
    mItemClicksEnabled = clicksEnable;
    notifyDataSetChanged();
  }

  public void setShowHtmlTitles(boolean show) {
    mShowHtmlTitles = show;
    notifyDataSetChanged();
  }

  public boolean isPageLoadingViewVisible() {
    return mShowProgressView;
  }

  public void addAll(List<Article> feed) {
    synchronized (mLock) {
      mObjects.addAll(feed);
    }
    notifyDataSetChanged();
  }

  public void addAll(int location, List<Article> feed) {
    synchronized (mLock) {
      // location must lie between 0 and the current size, otherwise ArrayList.addAll throws
      // IndexOutOfBoundsException.
      mObjects.addAll(location, feed);
    }
    notifyDataSetChanged();
  }

  public void clear() {
    synchronized (mLock) {
      mObjects.clear();
    }
    notifyDataSetChanged();
  }

  @Override public BinderHolder<Article> onCreateViewHolder(ViewGroup parent, int viewType) {
    BinderHolder<Article> holder;
    switch (viewType) {
      case FEATURED_ARTICLE:
        holder = new FeaturedArticle(mInflater, parent);
        break;
      case STANDARD_ARTICLE:
        holder = new BaseArticle(mInflater, parent);
        break;
      case LOADING_VIEW:
        holder = new LoadingArticles(mInflater, parent);
        break;
      case NO_THUMBNAIL_PROVIDED_ARTICLE:
      default:
        holder = new NoImageArticle(mInflater, parent);
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(BinderHolder<Article> holder, int position) {
    // The progress row sits at index size(), which has no article, so it must not read mObjects.
    if (!(holder instanceof LoadingArticles)) {
      holder.setShowHtmlTitles(mShowHtmlTitles);
      holder.setItemClickEnabled(mItemClicksEnabled);
      holder.onBind(mObjects.get(position));
    }
  }

  @Override public int getItemViewType(int position) {
    // The progress check comes first because that position has no article; with 10 articles and
    // progress on, the count is 11 and position 10 is LOADING_VIEW. Only position 0 can be
    // featured, and only if hot. A thumbnail that is empty or the literal text "null" gives the
    // text-only row.
    return mShowProgressView && isLastPosition(position, this) ? LOADING_VIEW :
        position == 0 && getItem(position).hot ? FEATURED_ARTICLE :
            !TextUtils.isEmpty(getItem(position).thumbnail)
                && !"null".equals(getItem(position).thumbnail) ? STANDARD_ARTICLE :
                NO_THUMBNAIL_PROVIDED_ARTICLE;
  }

  @Override public int getItemCount() {
    return mObjects.size() + getExtraItemsCount();
  }

  protected int getExtraItemsCount() {
    // With progress on but no articles this returns 0, so the progress row never appears on its
    // own.
    return isEmpty() || !mShowProgressView ? 0 : 1;
  }

  protected static boolean isLastPosition(int position, RecyclerView.Adapter adapter) {
    // Compares against getItemCount, which includes the extra progress row, so the trailing row
    // counts as the last position.
    return adapter.getItemCount() == position + 1;
  }

  /**
   * Binds exactly like BaseArticle; only the inflated layout differs.
   */
  public static class FeaturedArticle extends BaseArticle {
    public FeaturedArticle(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.featured_news_item_layout, parent, false));
    }
  }

  public static class LoadingArticles extends BinderHolder<Article> {
    public LoadingArticles(LayoutInflater inflater, ViewGroup parent) {
      super(inflater.inflate(R.layout.news_list_progress_bar, parent, false));
    }

    /**
     * Left empty because onBindViewHolder never binds a progress row.
     */
    @Override public void onBind(Article data) {
    }
  }

  public static class BaseArticle extends NoImageArticle {
    public BaseArticle(View item) {
      super(item);
    }

    public BaseArticle(LayoutInflater inflater, ViewGroup parent) {
      this(inflater.inflate(R.layout.news_item_layout, parent, false));
    }

    /**
     * Text fields and click handling come from NoImageArticle; the thumbnail is then made visible
     * and loaded, cached as the transformed result, with a gray fill if the load fails.
     */
    @Override public void onBind(Article data) {
      super.onBind(data);

      mThumbnail.setVisibility(View.VISIBLE);

      // Assumes rows are inflated with an AppCompatActivity context. Any other context makes this
      // cast throw. data.thumbnail is a path that gets added to the server's address.
      Glide.with((AppCompatActivity) itemView.getContext())
          .load(ApiHelper.BASE_URL + data.thumbnail)
          .crossFade()
          .centerCrop()
          .diskCacheStrategy(DiskCacheStrategy.RESULT)
          .error(new ColorDrawable(Color.GRAY))
          .into(mThumbnail);
    }
  }

  public static class NoImageArticle extends BinderHolder<Article> implements View.OnClickListener {
    /**
     * Filled by ButterKnife.inject in the constructor, so they are set before any bind.
     */
    @InjectView(R.id.thumbnail) ImageView mThumbnail;
    @InjectView(R.id.extra_information) TextView mExtraInformation;
    @InjectView(R.id.title) TextView mTitle;

    /**
     * Set on every bind; onClick reads it, and since the click listener is attached only in
     * onBind, a click always sees the article of the latest bind.
     */
    private Article mBoundArticle;

    public NoImageArticle(View itemView) {
      super(itemView);
      ButterKnife.inject(this, itemView);
    }

    public NoImageArticle(LayoutInflater inflater, ViewGroup parent) {
      this(inflater.inflate(R.layout.news_item_layout, parent, false));
    }

    @Override public void onBind(Article data) {
      // Click handling is attached only when the adapter has item clicks enabled, and removed
      // from a recycled row when it has not.
      itemView.setOnClickListener(isClickSupported() ? this : null);
      mBoundArticle = data;

      // Display relative time if provided by the entry otherwise display the published time
      CharSequence published = TextUtils.isEmpty(data.humanDate) ? data.date : data.humanDate;
      // The title is parsed as HTML only when the adapter has HTML titles enabled.
      CharSequence title = isShowHtmlTitles() ? Html.fromHtml(data.title) : data.title;
      mTitle.setText(title);
      // Shows the date and the section name separated by five spaces.
      mExtraInformation.setText(published + "     " + data.sectionName);
    }

    @Override public void onClick(View v) {
      Intent viewArticle = new Intent();
      Context context = v.getContext();
      String section = mBoundArticle.sectionId;
      // The "photo" section goes to PhotoNewsActivity by explicit component, passing the id and
      // the section name as the title; any other section uses the reader action with the whole
      // article and a URL formed from BASE_URL plus the article's relative url.
      if ("photo".equals(section)) {
        viewArticle.setComponent(PhotoNewsActivity.COMPONENT);
        viewArticle.putExtra(PhotoNewsActivity.EXTRA_ID, mBoundArticle.id);
        viewArticle.putExtra(Intent.EXTRA_TITLE, mBoundArticle.sectionName);
      } else {
        viewArticle.setAction(Constants.ACTION_OPEN_READER);
        viewArticle.putExtra(Constants.EXTRA_ARTICLE, mBoundArticle);
        viewArticle.setData(Uri.parse(ApiHelper.BASE_URL + mBoundArticle.url));
      }
      // Launched from the row view's context; if nothing handles the reader action, startActivity
      // throws ActivityNotFoundException.
      context.startActivity(viewArticle);
    }

  }

  /**
   * Holds flags that the adapter sets before each onBind call; subclasses read them while binding,
   * so the values are fresh on every bind.
   */
  abstract static class BinderHolder<Data> extends RecyclerView.ViewHolder {
    private boolean mClickSupported;
    private boolean mShowHtmlTitles;

    public BinderHolder(View itemView) {
      super(itemView);
    }

    public boolean isShowHtmlTitles() {
      return mShowHtmlTitles;
    }

    public void setShowHtmlTitles(boolean enabled) {
      mShowHtmlTitles = enabled;
    }

    public void setItemClickEnabled(boolean clickSupported) {
      mClickSupported = clickSupported;
    }

    public boolean isClickSupported() {
      return mClickSupported;
    }

    /**
     * The adapter calls this for every holder except LoadingArticles, each time right after
     * updating both flags.
     */
    public abstract void onBind(Data data);
  }
}
