/*
 * Post-processes article lists for the network tasks. One pass turns each article's date string
 * into relative "time ago" text, and the other moves a hot article to the front of page 1. Both
 * change the given list or its articles in place and return the same list.
 */
package uz.uza.news.network;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import uz.uza.news.api.entity.Article;

final class ArticlesHelper {

    /**
     * SimpleDateFormat is not thread-safe, so every use locks on this shared instance.
     */
    public static final SimpleDateFormat formatter = new SimpleDateFormat(
          "dd.MM.yyyy HH:mm:ss", Locale.US);

    public static List<Article> setRelativeTimeSpan(List<Article> result) {
        for (Article article : result) {
            try {
                synchronized (formatter) {
                    long newsCreatedDate = formatter
                            .parse(article.date).getTime();
                    article.humanDate = DateUtils.getRelativeTimeSpanString(
                            newsCreatedDate, System.currentTimeMillis(),
                            DateUtils.SECOND_IN_MILLIS);
                }
            } catch (ParseException e) {
                // An article whose date does not parse keeps its old humanDate, and the loop goes
                // on.
                e.printStackTrace();
            }
        }
        return result;
    }

    public static List<Article> putHotArticleOnTopOfTheList(int page, List<Article> articles) {
        if (page == 1) {
            // Only the first hot article is moved, and the loop breaks right after the list
            // changes. Example: page 1 [a, b(hot), c, d(hot)] becomes [b, a, c, d].
            for (Iterator<Article> iterator = articles.iterator(); iterator.hasNext();) {
                Article article = iterator.next();
                if (article.hot) {
                    //Repopulate hot article to the top of the list
                    if (articles.remove(article)) {
                        articles.add(0, article);
                    }
                    break;
                }
            }
        }
        return articles;
    }
}
