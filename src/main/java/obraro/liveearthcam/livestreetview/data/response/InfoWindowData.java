/*
 * Mutable holder for one camera entry's details: id, feature id, title, city and country, image,
 * flag and stream URLs, video type, coordinates and a favourite value. Each field starts null, and
 * getters return exactly what was last set, with no checks or defaults, so any part may be
 * missing. The numeric fields are boxed, so unboxing favCam, latitude or longitude without a null
 * check throws NullPointerException.
 */
package obraro.liveearthcam.livestreetview.data.response;

public final class InfoWindowData {
    private String cam_id;
    private String city;
    private String country;
    /**
     * A boxed Integer rather than a boolean, so besides any value set it can be null when never
     * assigned; the code here puts no range on it.
     */
    private Integer favCam;
    private String featureId;
    private String flagUrl;
    private String imageUrl;
    /**
     * Boxed Doubles, null until set; nothing here checks latitude or longitude ranges.
     */
    private Double latitude;
    private Double longitude;
    private String streamUrl;
    private String title;
    private String videotype;

    public final Integer getFavCam() {
        return this.favCam;
    }

    public final void setFavCam(Integer num) {
        this.favCam = num;
    }

    public final String getCam_id() {
        return this.cam_id;
    }

    public final void setCam_id(String str) {
        this.cam_id = str;
    }

    public final String getCity() {
        return this.city;
    }

    public final void setCity(String str) {
        this.city = str;
    }

    public final String getCountry() {
        return this.country;
    }

    public final void setCountry(String str) {
        this.country = str;
    }

    public final String getFeatureId() {
        return this.featureId;
    }

    public final void setFeatureId(String str) {
        this.featureId = str;
    }

    public final String getFlagUrl() {
        return this.flagUrl;
    }

    public final void setFlagUrl(String str) {
        this.flagUrl = str;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String str) {
        this.imageUrl = str;
    }

    public final Double getLatitude() {
        return this.latitude;
    }

    public final void setLatitude(Double d) {
        this.latitude = d;
    }

    public final Double getLongitude() {
        return this.longitude;
    }

    public final void setLongitude(Double d) {
        this.longitude = d;
    }

    public final String getStreamUrl() {
        return this.streamUrl;
    }

    public final void setStreamUrl(String str) {
        this.streamUrl = str;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String str) {
        this.title = str;
    }

    public final String getVideotype() {
        return this.videotype;
    }

    public final void setVideotype(String str) {
        this.videotype = str;
    }
}
