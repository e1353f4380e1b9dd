package uz.uza.news.api.entity;

/**
 * A language the server offers, as langs.php lists it; the chosen one is stored as JSON.
 */
public class Language {
	public String code;
	public String name;
}
