package listener;

/**
 * Told the abbreviation of the country picked in the home tab's country row.
 */
public interface CountrySelectListener {

    void onCountrySelected(String countryAbbreviation);
}
