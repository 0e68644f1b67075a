package app.search;

/**
 * A page whose list can be narrowed to one country (an empty code shows all countries).
 */
public interface SearchableFragment {

    void filterByCountry(String countryCode);
}
