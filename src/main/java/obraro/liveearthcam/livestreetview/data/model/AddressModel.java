/*
 * Mutable holder for one address with its place name and coordinates. Every field starts null and
 * setters accept null, so the boxed Double coordinates must be checked before unboxing.
 */
package obraro.liveearthcam.livestreetview.data.model;

public final class AddressModel {
    private String address;
    private Double lat;
    private Double lng;
    private String placeName;

    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final Double getLat() {
        return this.lat;
    }

    public final void setLat(Double d) {
        this.lat = d;
    }

    public final Double getLng() {
        return this.lng;
    }

    public final void setLng(Double d) {
        this.lng = d;
    }

    public final String getPlaceName() {
        return this.placeName;
    }

    public final void setPlaceName(String str) {
        this.placeName = str;
    }
}
