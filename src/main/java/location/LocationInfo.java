package location;

/**
 * Where the user is, as far as the app knows: the country code.
 */
public class LocationInfo {
    private String country;

    public LocationInfo(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
