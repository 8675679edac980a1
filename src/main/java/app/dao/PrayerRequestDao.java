/*
 * Declares bulk saving of prayer requests and lookup by sequence number.
 */
package app.dao;

import app.model.PrayerRequest;

import java.util.List;

public interface PrayerRequestDao {
    List<Long> insertAll(List<PrayerRequest> prayerRequests);

    PrayerRequest findBySequenceNumber(Integer sequenceNumber);
}
