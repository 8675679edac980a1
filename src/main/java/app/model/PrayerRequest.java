/*
 * Plain holder for one prayer request row, read and written by PrayerRequestDaoImpl through these
 * getters and setters.
 */
package app.model;

public class PrayerRequest {
    /**
     * Maps to the "id" column; may be null, and the DAO then binds SQL NULL.
     */
    private Long prayerId;

    private String content;

    /**
     * Defaults to false; stored as 1 or 0.
     */
    private boolean creativeAccess = false;

    private String imageId;

    private String nationName;

    /**
     * The value that findBySequenceNumber matches on; nullable like the id.
     */
    private Integer sequenceNumber;

    public String getContent() {
        return content;
    }

    public Long getPrayerId() {
        return prayerId;
    }

    public String getImageId() {
        return imageId;
    }

    public String getNationName() {
        return nationName;
    }

    public Integer getSequenceNumber() {
        return sequenceNumber;
    }

    public boolean isCreativeAccess() {
        return creativeAccess;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreativeAccess(boolean creativeAccess) {
        this.creativeAccess = creativeAccess;
    }

    public void setPrayerId(Long prayerId) {
        this.prayerId = prayerId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setNationName(String nationName) {
        this.nationName = nationName;
    }

    public void setSequenceNumber(Integer sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    @Override
    public String toString() {
        // The id appears under the label "id", the column name, rather than the field name.
        return "PrayerRequest{" +
            "id=" + prayerId +
            ", content='" + content + '\'' +
            ", creativeAccess=" + creativeAccess +
            ", imageId='" + imageId + '\'' +
            ", nationName='" + nationName + '\'' +
            ", sequenceNumber=" + sequenceNumber +
            '}';
    }
}
