package location;

/**
 * Where the user is, as far as the app knows: the country code, and the coordinates when known.
 */
public class LocationInfo {
    private String country;
    private double longitude;
    private double latitude;

    public LocationInfo(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
