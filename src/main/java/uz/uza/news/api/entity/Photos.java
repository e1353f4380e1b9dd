package uz.uza.news.api.entity;

import java.util.List;

/**
 * What one gallery holds, as gallery.php returns it: the paths of its photos.
 */
public class Photos {
	public List<String> photos;
}
